/*
 * Changes only the title, the SMS code type and the submit path. Everything else, including the
 * field checks and the countdown, comes from BangDingActivity.
 */
package com.qr.thx.ui;

import android.widget.TextView;

import com.qr.thx.R;

/** Sets a new password for a registered phone: BangDingActivity's form, with SMS code type 2. */
public class ZhaoHuiActivity extends BangDingActivity {
    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title)).setText("找回密码");
    }

    @Override
    protected String codeType() {
        return "2";
    }

    @Override
    protected String confirmPath() {
        return "Account/retrievePassword";
    }
}
