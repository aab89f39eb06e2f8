/*
 * Records video from the back camera into an .mp4 file and returns its path. The camera lives from
 * onResume to onPause, and the preview needs both the camera and the surface, so startPreview runs
 * from onResume and from surfaceCreated. A non-null mRecorder marks a running recording:
 * startRecord unlocks the camera for MediaRecorder, and releaseRecorder locks it back.
 */
package com.talnolin.activities.album;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.BaseActivity;
import com.talnolin.base.utils.Lg;
import com.talnolin.hardcore.DirConstants;

import java.io.File;
import java.util.List;

/**
 * Records a video with the back camera. The first tap on the button starts recording, the second
 * stops it and returns RESULT_OK with the .mp4 file in the "path" extra.
 */
public class RecorderActivity extends BaseActivity implements SurfaceHolder.Callback {

    private SurfaceHolder mHolder;
    private Button mRecordButton;
    private Camera mCamera;
    /**
     * Non-null exactly from startRecord until releaseRecorder; the button and onPause test it to
     * know whether a recording is open.
     */
    private MediaRecorder mRecorder;
    private String mPath;
    /**
     * Set and cleared by the surface callbacks, because setPreviewDisplay needs a created surface.
     */
    private boolean mSurfaceReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.recorder_surface);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
        mRecordButton = (Button) findViewById(R.id.recorder_btn);
        mRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Opens the first back-facing camera; a missing camera gives null and a busy or denied
            // one throws, so both cases reach the null check below.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            Lg.e("----camera open failed----" + e);
        }
        if (mCamera == null) {
            toast("无法打开摄像头");
            finish();
            return;
        }
        // Turns the preview for portrait; the file itself is turned by setOrientationHint in
        // startRecord.
        mCamera.setDisplayOrientation(90);
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen while recording drops the unfinished video.
        if (mRecorder != null) {
            // Must run before mCamera is released and nulled, because releaseRecorder calls
            // mCamera.lock().
            releaseRecorder();
            new File(mPath).delete();
            mRecordButton.setText("录制");
        }
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void startPreview() {
        // Whichever of onResume and surfaceCreated comes second finds both ready and starts the
        // preview.
        if (mCamera == null || !mSurfaceReady) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            Lg.e("----preview failed----" + e);
        }
    }

    private void startRecord() {
        // The millisecond timestamp gives each recording its own name, e.g. "<dir>/<millis>.mp4".
        mPath = Global.getDir().getPath(DirConstants.CACHE_IMG) + "/" + System.currentTimeMillis() + ".mp4";
        new File(mPath).getParentFile().mkdirs();
        Camera.Size size = getVideoSize();
        // The camera must be unlocked before setCamera so MediaRecorder can drive it.
        mCamera.unlock();
        mRecorder = new MediaRecorder();
        mRecorder.setCamera(mCamera);
        // MediaRecorder needs the sources, then the output format, then the encoders, size and
        // file; another order throws IllegalStateException.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mRecorder.setVideoSize(size.width, size.height);
        mRecorder.setOrientationHint(90);
        mRecorder.setOutputFile(mPath);
        mRecorder.setPreviewDisplay(mHolder.getSurface());
        try {
            mRecorder.prepare();
            mRecorder.start();
            mRecordButton.setText("停止");
        } catch (Exception e) {
            Lg.e("----record failed----" + e);
            // Sets mRecorder back to null and relocks the camera, so the next tap tries a fresh
            // recording.
            releaseRecorder();
            toast("录制失败，请重试");
        }
    }

    private void stopRecord() {
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // stop() fails when nothing was recorded yet.
            releaseRecorder();
            // The unfinished file is removed and the button reset, so the screen stays ready for
            // another try.
            new File(mPath).delete();
            mRecordButton.setText("录制");
            toast("录制时间太短");
            return;
        }
        releaseRecorder();
        Intent data = new Intent();
        data.putExtra("path", mPath);
        setResult(RESULT_OK, data);
        finish();
    }

    private void releaseRecorder() {
        // Requires both mRecorder and mCamera to be non-null; lock returns the camera so the
        // preview and a new recording can use it.
        mRecorder.release();
        mRecorder = null;
        mCamera.lock();
    }

    /**
     * The largest size the camera records that is at most 640 wide, else its first one.
     */
    private Camera.Size getVideoSize() {
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        // getSupportedVideoSizes is null when the camera has no separate video sizes; the preview
        // sizes then serve.
        if (sizes == null) {
            sizes = parameters.getSupportedPreviewSizes();
        }
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            // With widths 1920, 1280, 640, 320: best starts at 1920, 640 replaces it because best
            // is over 640, and 320 loses to 640; if no width is at most 640, the first size stays.
            if (size.width <= 640 && (best.width > 640 || size.width > best.width)) {
                best = size;
            }
        }
        return best;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
    }
}
