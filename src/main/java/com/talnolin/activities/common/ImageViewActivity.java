/*
 * Shows the image from the "url" extra in one full-screen ImageView through ImageController's
 * big-image loader, and closes on a tap.
 */
package com.talnolin.activities.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chongguanjia.R;
import com.talnolin.activities.BaseActivity;
import com.talnolin.controllers.ImageController;

/**
 * Shows the picture at the "url" extra on the whole screen; a tap closes it.
 */
public class ImageViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        ImageView imageView = (ImageView) findViewById(R.id.image_view);
        ImageController.getInstance().displayBigImage(getIntent().getStringExtra("url"), imageView);
        // A tap anywhere on the image finishes the screen and returns to the one below it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
