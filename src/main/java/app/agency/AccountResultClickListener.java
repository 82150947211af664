/*
 * Opens the account screen from the More page's title-bar icon with request code 256, which
 * MoreFragment.onActivityResult matches to refresh the user icon after login or logout.
 */
package app.agency;

import android.content.Intent;
import android.view.View;

import com.jalrizo.yupbao.ui.more.AccountActivity;

/**
 * 更多页面 账号登录之后的 回调的处理 登录或退出后回调
 */
class AccountResultClickListener implements View.OnClickListener {

    final MoreFragment father;

    AccountResultClickListener(MoreFragment ft) {
        father = ft;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(father.activity, AccountActivity.class);
        father.startActivityForResult(intent, 256);
    }
}
