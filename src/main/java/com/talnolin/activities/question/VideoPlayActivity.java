/*
 * Shows a video whose path or URI string arrives in the launching intent under the key
 * "VideoFilePath", with a MediaController overlay for pause and seek.
 */
package com.talnolin.activities.question;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.chongguanjia.R;
import com.talnolin.base.utils.Lg;

/**
 * 视屏播放界面
 */
public class VideoPlayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay);
        //获取传递本地视频的地址
        String mVideoPath = getIntent().getStringExtra("VideoFilePath");

        VideoView mVideoPlay = (VideoView) findViewById(R.id.vv_videoplay);

        // The extra goes through Uri.parse, so both a plain local path and a file or content URI
        // string reach setVideoURI unchanged.
        Uri uri = Uri.parse(mVideoPath);
        // 设置视频控制器
        mVideoPlay.setMediaController(new MediaController(this));
        // 设置视频路径
        mVideoPlay.setVideoURI(uri);
        // 开始播放视频
        mVideoPlay.start();

        // 打印播放时长
         Lg.e("--播放时间---"+mVideoPlay.getDuration());

        // 获得焦点
        mVideoPlay.requestFocus();
    }
}
