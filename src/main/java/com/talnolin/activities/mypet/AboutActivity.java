/*
 * Shows the installed versionName and opens ConcactActivity when the feedback row is tapped.
 */
package com.talnolin.activities.mypet;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.chongguanjia.R;
import com.talnolin.activities.HeadActivity;

/**
 * About the app: its name and version, and the way to the feedback form.
 */
public class AboutActivity extends HeadActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView versionView = (TextView) findViewById(R.id.about_version);
        try {
            // If the lookup throws NameNotFoundException, the trace is printed and the version
            // view keeps whatever text the layout gives it.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionView.setText("版本 " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.about_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback screen opens on top, and this screen stays in the back stack.
                Intent intent = new Intent(AboutActivity.this, ConcactActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "关于我们";
    }
}
