/*
 * Saves plan details for the current user, first filling an empty return time with the current
 * time formatted as yyyy-MM-dd HH:mm.
 */
package plan;

import android.text.TextUtils;

import com.jalrizo.yupbao.app.CrashApplication;
import com.mileno.data.PlanDetailInfoBean;

import db.dao.PlanInfoDao;

import app.util.FormatUtils;

import java.util.Date;

public class PlanDetailHelper {
    public static void save(PlanDetailInfoBean planInfo) {
        // Mutates the passed bean, so the caller also sees the filled-in return time.
        if (TextUtils.isEmpty(planInfo.getReturnTime())) {
            planInfo.setReturnTime(FormatUtils.formatDateSafe(new Date(), "yyyy-MM-dd HH:mm"));
        }
        PlanInfoDao.savePlan(CrashApplication.getCurrentUserId(), planInfo);
    }
}
