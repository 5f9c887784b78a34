/*
 * Changes only the title, the SMS code type and the submit path. Everything else, including the
 * field checks, comes from BangDingActivity.
 */
package com.qr.thx.ui;

import android.widget.TextView;

import com.qr.thx.R;

/** Registers a phone with a password: BangDingActivity's form, with SMS code type 1. */
public class RegisterActivity extends BangDingActivity {
    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title)).setText("注册");
    }

    @Override
    protected String codeType() {
        return "1";
    }

    @Override
    protected String confirmPath() {
        return "Account/register";
    }
}
