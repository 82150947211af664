/*
 * Sets up the library from a Context: initializes the MileNoManager instance, then calls
 * StaticDbInstaller to install the local static database.
 */
package app.util;

import android.content.Context;

import com.mileno.main.MileNoManager;

import db.local.StaticDbInstaller;

public class MileNoInitializer {

    private MileNoInitializer() {
    }

    /**
     * 初始化UmeSdk
     * @param c Context
     */
    public static void initMileNo(Context c) {
        MileNoManager.getInstance(c).init(c);

         /*加载数据库 */
        StaticDbInstaller.install(c);
    }

}
