/*
 * Composes a pet-show post in one of three modes: text only, text with up to nine pictures, or
 * text with one video. The checkboxes and rows switch modes through onClick; each switch wipes
 * whatever media the other modes held. Picture mode opens the local album and video mode opens the
 * recorder. Their results arrive in onActivityResult, which fills the picture grid or builds and
 * saves a video thumbnail. LocalImageHelper's singleton holds the checked pictures, shared with
 * the album screen. onRight gathers text, pictures and video into
 * PetShowController.releasePetShow, and onGetData handles the reply.
 */
package com.talnolin.activities.PetShow;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.HeadActivity;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.album.LocalAlbumActivity;
import com.talnolin.activities.album.RecorderActivity;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.controllers.PetShowController;
import com.talnolin.model.album.LocalImageHelper;
import com.talnolin.model.album.LocalImageHelper.LocalFile;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.views.FixGridLayout;
import com.talnolin.vo.PetShowAllObj;
import com.talnolin.vo.PetShowObj;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReleasePetShowActivity extends HeadActivity implements View.OnClickListener {

    @Bind(R.id.question_write_keyboad_checkbox)
    CheckBox mKeyboardView;
    @Bind(R.id.question_write_pic_checkbox)
    CheckBox mPicView;
    @Bind(R.id.question_write_video_checkbox)
    CheckBox mVideoView;
    @Bind(R.id.question_write_pic_layout)
    FixGridLayout mGridLayout;
    @Bind(R.id.question_write_video_thumbil_layout)
    View mThumbirlLayout;
    @Bind(R.id.question_write_video_thumbil)
    ImageView mVideoThumbView;
    @Bind(R.id.question_write_content)
    EditText mContentEditText; //内容
    @Bind(R.id.question_write_video)
    View videoLayout;
    @Bind(R.id.question_write_pic)
    View picLayout;
    @Bind(R.id.question_write_keyboard)
    View keyboardLayout;
    /**
     * Request codes passed to startActivityForResult and matched again in the onActivityResult
     * switch.
     */
    public static final int SELECT_PICTURE = 0;
    private static final int SELECT_VIDEO = 1;
    /**
     * Created in code rather than bound; it is kept as the last grid cell while fewer than nine
     * pictures are checked.
     */
    private ImageView mAddBtn;

    private ViewGroup.LayoutParams mAddParams;
    /**
     * Set by showVideo(String) from the recorder result and cleared by every mode switch except
     * showVideo() and by tapping the thumbnail; onRight sends a video only while it is non-null.
     */
    private String mVideoPath;
    private String mVideoThumbPath;

    /**
     * Delete handler for picture cells: each cell's tag is its LocalFile, so a tap drops that file
     * from the shared selection and removes the cell.
     */
    private View.OnClickListener mDelPicListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            LocalFile file = (LocalFile) v.getTag();
            LocalImageHelper.getInstance().remove(file);
            mGridLayout.removeView(v);
            // Removing and re-adding the add button keeps it last in the grid; with 9 checked
            // before the delete, 8 remain, so it returns.
            mGridLayout.removeView(mAddBtn);
            if (LocalImageHelper.getInstance().getCheckedItems() == null
                    || LocalImageHelper.getInstance().getCheckedItems().size() < 9) {
                mGridLayout.addView(mAddBtn, mAddParams);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the album or recorder screens.
        LocalAlbumActivity.updateGallery(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.initImageLoader(this);


        // The add button and its 208-unit square layout params are made before the layout exists,
        // so they are ready when the grid first fills.
        mAddBtn = new ImageView(this);
        mAddParams = new ActionBar.LayoutParams(
                ViewUtils.scaleViewSize(208),
                ViewUtils.scaleViewSize(208));

        mAddBtn.setImageResource(R.drawable.tianjia_btn);
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });

        // Empties the shared picture selection so a new post starts with nothing checked.
        LocalImageHelper.getInstance().clear();
        setContentView(R.layout.activity_pet_show_write);
        // Must follow setContentView, because the generated binder looks the views up in the
        // content just set; before this call every bound field is null.
        ButterKnife.bind(this);

        // Grid cells use the same scaled 208 size as the add button and the picture thumbnails.
        mGridLayout.setmCellHeight(ViewUtils.scaleViewSize(208));
        mGridLayout.setmCellWidth(ViewUtils.scaleViewSize(208));

        keyboardLayout.setOnClickListener(this);
        mKeyboardView.setOnClickListener(this);

        picLayout.setOnClickListener(this);
        mPicView.setOnClickListener(this);

        videoLayout.setOnClickListener(this);
        mVideoView.setOnClickListener(this);

        mThumbirlLayout.setOnClickListener(this);


        // The screen opens in text-only mode.
        showKeyboard();
    }

    @Override
    public void onClick(View v) {
        // Each mode has a row and a checkbox; both ids of a pair go to the same handler.
        switch (v.getId()) {
            case R.id.question_write_keyboard:
            case R.id.question_write_keyboad_checkbox:
                showKeyboard();
                break;
            case R.id.question_write_pic:
            case R.id.question_write_pic_checkbox:
                showPic();
                break;
            case R.id.question_write_video:
            case R.id.question_write_video_checkbox:
                showVideo();
                break;
            // Tapping the thumbnail discards the video: the image goes, the thumbnail area hides,
            // and both paths are cleared so onRight sends no video.
            case R.id.question_write_video_thumbil_layout:
                mVideoThumbView.setImageBitmap(null);
                v.setVisibility(View.GONE);
                mVideoPath = null;
                mVideoThumbPath = null;
                break;
        }
    }

    /**
     * Text-only mode gives the text box more room, and drops any pictures or video.
     */
    private void showKeyboard() {
        mContentEditText.setMinHeight(ViewUtils.scaleViewSize(200));
        mKeyboardView.setChecked(true);
        mPicView.setChecked(false);
        mVideoView.setChecked(false);
        mThumbirlLayout.setVisibility(View.GONE);
        mGridLayout.setVisibility(View.GONE);

        // 毁尸灭迹 清空相应数据
        mVideoPath = null;
        mVideoThumbPath = null;
        // removeAllViews also takes out the add button; showPic puts it back.
        mGridLayout.removeAllViews();
        LocalImageHelper.getInstance().clear();
    }

    private void showPic() {
        mContentEditText.setMinHeight(ViewUtils.scaleViewSize(100));
        mKeyboardView.setChecked(false);
        mPicView.setChecked(true);
        mVideoView.setChecked(false);
        mThumbirlLayout.setVisibility(View.GONE);
        mGridLayout.setVisibility(View.VISIBLE);

        // The add button is removed first so it is never added twice and always ends up last.
        mGridLayout.removeView(mAddBtn);
        if (LocalImageHelper.getInstance().getCheckedItems() == null
                || LocalImageHelper.getInstance().getCheckedItems().size() < 9) {
            mGridLayout.addView(mAddBtn, mAddParams);
        }

        // 毁尸灭迹 清空相应数据
        mVideoPath = null;
        mVideoThumbPath = null;

        // Entering picture mode opens the album straight away.
        takePhoto();
    }

    /**
     * Switching to video drops all pictures. It leaves any current video path alone, because the
     * recorder result replaces it.
     */
    private void showVideo() {
        mContentEditText.setMinHeight(ViewUtils.scaleViewSize(100));
        mKeyboardView.setChecked(false);
        mPicView.setChecked(false);
        mVideoView.setChecked(true);
        mGridLayout.setVisibility(View.GONE);
        mThumbirlLayout.setVisibility(View.VISIBLE);


        // 毁尸灭迹 清空相应数据
        mGridLayout.removeAllViews();
        LocalImageHelper.getInstance().clear();

        takeVideo();
    }


    /**
     * Header right-button action: builds the upload arguments and submits them.
     */
    @Override
    protected void onRight(android.view.View view) {
        List<File> files = null;
        List<LocalFile> localFiles = LocalImageHelper.getInstance().getCheckedItems();

        // files stays null when nothing is checked, so the controller gets null rather than an
        // empty list.
        if (localFiles != null && localFiles.size() > 0) {
            files = new ArrayList<File>();
            for (LocalFile file : localFiles)
                files.add(new File(file.getPath()));
        }

        File videoFile = null;
        File videoThumbFile = null;


        if (mVideoPath != null) {
            videoFile = new File(mVideoPath);
            // Null until saveVideoThumb's thread has run, and for good without a thumbnail.
            if (mVideoThumbPath != null)
                videoThumbFile = new File(mVideoThumbPath);
        }


        String content = mContentEditText.getText().toString();

        // Submission is refused only when all three are missing: no text, no video file on disk,
        // and no checked pictures. Any one of them is enough to post.
        if (TextUtils.isEmpty(content) &&
                (videoFile == null || !videoFile.exists()) &&
                (localFiles == null || localFiles.size() == 0)) {
            toast("请输入您要发表的内容,图片或视频");
        } else {
            showDialog("正在提交...");
            PetShowController.releasePetShow(this, Global.getAccessToken()
                    , content, files, videoFile, videoThumbFile);
        }

    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.release_pet_show);
    }

    @Override
    protected int getRightId() {
        return R.layout.question_write_headright;
    }


    private void takePhoto() {
        Intent intent = new Intent(getApplicationContext(), LocalAlbumActivity.class);
        startActivityForResult(intent, SELECT_PICTURE);
    }

    private void takeVideo() {
        Intent intent = new Intent(getApplicationContext(), RecorderActivity.class);
        startActivityForResult(intent, SELECT_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-OK result from either screen leaves the current state as it was and only asks the
        // user to choose again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PICTURE:
                    Lg.e("----fff----");
                    // The album updates the shared selection itself, so every checked file is
                    // passed to addPic, which skips those already shown.
                    List<LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();
                    if (files != null && files.size() > 0)
                        for (LocalFile file : files) {
                            addPic(file);
                        }
                    else
                        Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
                    break;
                case SELECT_VIDEO:
                    if (data != null) {
                        // The recorder returns the video's file path in the "path" extra.
                        String path = data.getStringExtra("path");
                        showVideo(path);
                    } else
                        Toast.makeText(this, "请重新选择视频", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else
            Toast.makeText(this, "请重新选择", Toast.LENGTH_SHORT).show();
    }

    private void showVideo(String path) {
        mVideoPath = path;
        // Builds a mini-kind frame from the video file.
        Bitmap bm = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
         /* 删除无用图片 */
        bm = ThumbnailUtils.extractThumbnail(bm, ViewUtils.scaleViewSize(320), ViewUtils.scaleViewSize(320),
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        mVideoThumbView.setImageBitmap(bm);
        mThumbirlLayout.setVisibility(View.VISIBLE);
        // Shows the delete marker inside the thumbnail area.
        mThumbirlLayout.findViewById(R.id.question_write_video_del).setVisibility(View.VISIBLE);
        saveVideoThumb(bm);
    }

    private void saveVideoThumb(final Bitmap bm) {
        // No file is written when no bitmap could be made, so mVideoThumbPath stays null and
        // onRight sends the video without a thumbnail.
        if (bm != null) {

            // The file is written on a new thread so the UI thread does not wait for the write.
            new Thread() {
                @Override
                public void run() {
                    String path = Global.getDir().getPath("chongguanjia_img_cache");
                    // The current time in milliseconds names the file, so each saved thumbnail
                    // gets a new name in the cache directory.
                    mVideoThumbPath = path + "/" + System.currentTimeMillis() + "_thumb.png";
                    File file = new File(mVideoThumbPath);
                    // Creates the cache directory if it is missing, since FileOutputStream cannot
                    // create parent folders.
                    file.getParentFile().mkdirs();

                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }.start();
        }
    }

    private void addPic(LocalFile file) {

        // Cells are matched by their LocalFile tag using equals(), so a file already shown is not
        // added again.
        int count = mGridLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = mGridLayout.getChildAt(i);
            if (file.equals(v.getTag()))
                return;
        }


        RelativeLayout v = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.question_write_pic_item, null);
        // The item layout's first child is the image view.
        ImageView iv = (ImageView) v.getChildAt(0);
        String uri = file.getThumbnailUri();
        Lg.e("----LocalImageHelper.LocalFile-----" + file.toString());
        Lg.e("----file.getThumbnailUri()-----" + uri);

        // When the file has no thumbnail URI, the original image's URI is loaded instead.
        if (TextUtils.isEmpty(uri)) {
            uri = file.getOriginalUri();
            Lg.e("----file.getOriginalUri()-----" + uri);
        }

        // Picasso resizes the image to the 208-unit cell size.
        Picasso.with(this).load(uri).resize(ViewUtils.scaleViewSize(208), ViewUtils.scaleViewSize(208)).into(iv);


        ViewUtils.relayoutViewHierarchy(v);
        // The tag is what both the delete listener and the duplicate check read back.
        v.setTag(file);
        v.setOnClickListener(mDelPicListener);
        v.setTag(file);

        mGridLayout.addView(v);

        // Moves the add button back to the end, and drops it once nine pictures are checked.
        mGridLayout.removeView(mAddBtn);
        if (LocalImageHelper.getInstance().getCheckedItems() == null
                || LocalImageHelper.getInstance().getCheckedItems().size() < 9) {
            mGridLayout.addView(mAddBtn, mAddParams);
        }

    }


    // handle result
    @SuppressWarnings("unchecked")
    public void onGetData(APIEvent event) {
        // Handles the release reply: the progress dialog is dismissed on both outcomes.
        Lg.e("---发布宠物秀返回数据---" + event.getData().toString());
        APIData<PetShowAllObj> data = event.getData();
        dismissDialog();
        // Code 0 means success; the new post's showIndexVo goes back to the calling screen in the
        // "data" extra before this screen finishes.
        if (data.getCode() == 0) { // suc
            PetShowObj petShowObj = data.getData().showIndexVo;
            toast("发布成功");
            Intent intent = new Intent(this, IndexActivity.class);
            intent.putExtra("data", petShowObj);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            toast("发布失败");
        }
    }


}
