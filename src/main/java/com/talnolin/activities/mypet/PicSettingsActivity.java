/*
 * Lets the user choose between normal and high-definition picture quality and stores the choice as
 * the integer preference "quality". Opening the page shows a check mark on the current choice, and
 * tapping either row moves the mark and saves the matching value at once.
 */
package com.talnolin.activities.mypet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chongguanjia.R;
import com.talnolin.activities.HeadActivity;
import com.talnolin.base.utils.SPUtils;

public class PicSettingsActivity extends HeadActivity{

    private ImageView hdImg, ordinaryImg;
    private View hdView, ordinaryView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pet_activity_pic_settings);
        hdView = findViewById(R.id.hd_layout);
        ordinaryView = findViewById(R.id.ordinary_layout);
        hdImg = (ImageView) findViewById(R.id.hd_img);
        ordinaryImg = (ImageView) findViewById(R.id.ordinary_img);
        ordinaryView.setOnClickListener(onClickListener);
        hdView.setOnClickListener(onClickListener);

        // Defaults to 80 when nothing is saved; any stored value other than 80 is shown as high
        // definition.
        int quality = (Integer) SPUtils.get(this, "quality", 80);
        if (quality == 80){//普通画质
            hdImg.setVisibility(View.GONE);
            ordinaryImg.setVisibility(View.VISIBLE);
        }else {//高清画质
            hdImg.setVisibility(View.VISIBLE);
            ordinaryImg.setVisibility(View.GONE);
        }

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both marks are hidden first, so exactly one is visible after a tap on either row.
            hdImg.setVisibility(View.GONE);
            ordinaryImg.setVisibility(View.GONE);
            switch (v.getId()){
                case R.id.hd_layout://高清
                    hdImg.setVisibility(View.VISIBLE);
                    // 95 stands for high definition and 80 for normal; these are the only two
                    // values this screen writes.
                    SPUtils.put(PicSettingsActivity.this, "quality", 95);
                    break;
                case R.id.ordinary_layout://普通
                    ordinaryImg.setVisibility(View.VISIBLE);
                    SPUtils.put(PicSettingsActivity.this, "quality", 80);
                    break;
            }
        }
    };
    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.pic_settings);
    }
}
