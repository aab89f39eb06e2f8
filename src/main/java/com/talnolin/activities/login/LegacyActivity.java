/*
 * Shows the static user agreement layout under a fixed title; requriedLogin returns false so this
 * screen opens without a logged-in user.
 */
package com.talnolin.activities.login;

import android.os.Bundle;

import com.chongguanjia.R;
import com.talnolin.activities.HeadActivity;

/**
 * The user agreement, read from the registration screen before any login.
 */
public class LegacyActivity extends HeadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legacy);
    }

    @Override
    protected String getTitleText() {
        return "用户协议";
    }

    @Override
    protected boolean requriedLogin() {
        return false;
    }
}
