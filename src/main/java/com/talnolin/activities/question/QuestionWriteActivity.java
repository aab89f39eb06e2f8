/*
 * Lets the user write a help question about one of their pets and submit it with either text only,
 * up to nine pictures, or one recorded video with a thumbnail. onCreate builds the screen through
 * ViewLoader and PetViewModel, binds the views, sets the defaults and requests the user profile;
 * PetViewModel.onNewData then adds one selectable row per pet. The picture selection lives in the
 * shared LocalImageHelper singleton, which the album screen's result is read from, the grid
 * mirrors, and onRight sends. The video path comes from the recorder's result Intent, and a
 * background thread fills in the thumbnail path. onRight checks the form, picks the submission
 * type and calls QuestionController.writeQuestion; onWrite reads the result event and closes the
 * screen on success.
 */
package com.talnolin.activities.question;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.HeadActivity;
import com.talnolin.activities.album.LocalAlbumActivity;
import com.talnolin.activities.album.RecorderActivity;
import com.talnolin.activities.mypet.PetFilingActivity;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.controllers.QuestionController;
import com.talnolin.controllers.UserController;
import com.talnolin.model.album.LocalImageHelper;
import com.talnolin.model.album.LocalImageHelper.LocalFile;
import com.talnolin.model.loader.ViewLoader;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.model.loader.impl.CommonViewModel;
import com.talnolin.views.FixGridLayout;
import com.talnolin.views.RoundedTransformation;
import com.talnolin.vo.Pet;
import com.talnolin.vo.apis.QuestionData;
import com.talnolin.vo.apis.UserData;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QuestionWriteActivity extends HeadActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell an album
     * result from a recorder result.
     */
    private static final int SELECT_PICTURE = 0;
    private static final int SELECT_VIDEO = 1;

    @Bind(R.id.question_write_keyboard)
    View keyboardLayout;

    @Bind(R.id.question_write_keyboad_checkbox)
    CheckBox mKeyboardView;

    @Bind(R.id.question_write_pic_checkbox)
    CheckBox mPicView;

    @Bind(R.id.question_write_video_checkbox)
    CheckBox mVideoView;

    @Bind(R.id.question_write_pic_layout)
    FixGridLayout mGridLayout;

    @Bind(R.id.question_write_choice_yiliao)
    CheckBox mHealthCheckbox;

    @Bind(R.id.question_write_choice_yanghu)
    CheckBox mMaintounCheckbox;

    @Bind(R.id.question_write_video_thumbil_layout)
    View mThumbirlLayout;

    @Bind(R.id.question_write_video_thumbil)
    ImageView mVideoThumbView;

    /**
     * Size of the add tile: a square of scaleViewSize(208) per side, reused each time the tile is
     * re-added to the grid.
     */
    private ViewGroup.LayoutParams mAddParams;

    /**
     * The add tile opens the album. Every change to the grid removes it and re-adds it, so it
     * stays the last cell and is left out once nine pictures are selected.
     */
    private ImageView mAddBtn;

    @Bind(R.id.question_write_content)
    EditText mContentEditText;

    private ViewLoader mLoader;

    @Bind(R.id.question_write_video)
    View videoLayout;

    @Bind(R.id.question_write_pic)
    View picLayout;

    /**
     * Set only by showVideo(String) from the recorder result. When it is non-null, onRight sends
     * type 3. The keyboard mode, the picture mode and a tap on the thumbnail area all clear it.
     */
    private String mVideoPath;

    /**
     * Written by the thread in saveVideoThumb and read on the UI thread in onRight; volatile makes
     * the thread's write visible to that read.
     */
    private volatile String mVideoThumbPath;

    @Bind(R.id.write_petlist_layout)
    LinearLayout myPetList;

    /**
     * One holder per pet row, in the order the rows were added; refreshChecked walks this list.
     */
    private List<PetViewHolder> mViewHolders;

    /**
     * The holder of the last tapped pet row or checkbox. It is null until the user picks a pet,
     * and onRight refuses to submit while it is null.
     */
    private PetViewHolder mSelectedPet;

    private PetViewModel mModel;

    @Override
    protected void onResume() {
        super.onResume();
        LocalAlbumActivity.updateGallery(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAddBtn = new ImageView(this);
        mAddParams = new ActionBar.LayoutParams(ViewUtils.scaleViewSize(208), ViewUtils.scaleViewSize(208));
        mAddBtn.setImageResource(R.drawable.tianjia_btn);
        // The add tile opens the album the same way the picture mode does.
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });

        //非常重要，清除原来的数据
        LocalImageHelper.getInstance().clear();

        mViewHolders = new ArrayList<>();
        mLoader = new ViewLoader();
        mModel = new PetViewModel();
        // The layout comes from PetViewModel.getLayoutId through ViewLoader.parseView.
        // setContentView and ButterKnife.bind must come after this call, because binding before
        // the content view is set would find none of the ids.
        View convertView = mLoader.parseView(mModel, LayoutInflater.from(this), this, false);
        setContentView(convertView);
        ButterKnife.bind(this);

        // Grid cells use the same scaled 208 size as the add tile and the picture thumbnails, so
        // each picture fills one cell.
        mGridLayout.setmCellHeight(ViewUtils.scaleViewSize(208));
        mGridLayout.setmCellWidth(ViewUtils.scaleViewSize(208));


        // Each mode has a row and a checkbox, and both route to onClick, so tapping either one
        // switches the mode.
        keyboardLayout.setOnClickListener(this);
        mKeyboardView.setOnClickListener(this);
        picLayout.setOnClickListener(this);
        mPicView.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        mVideoView.setOnClickListener(this);

        mHealthCheckbox.setOnClickListener(this);
        mMaintounCheckbox.setOnClickListener(this);
        mThumbirlLayout.setOnClickListener(this);

        //default
        showHealth();
        // Text mode by default. It also empties LocalImageHelper a second time and leaves no video
        // set.
        showKeyboard();

        // Pet rows appear later, in PetViewModel.onNewData, once the profile arrives.
        getPets();
    }

    @Override
    public void onClick(View v) {
        // Pet rows and their checkboxes carry their PetViewHolder as the tag (set in addPet),
        // which is how the selected pet is found here.
        switch (v.getId()) {
            case R.id.question_write_video_thumbil_layout:
                // Tapping the thumbnail area removes the video: it clears the preview, hides the
                // area and drops both paths, so onRight no longer sends a video.
                mVideoThumbView.setImageBitmap(null);
                v.setVisibility(View.GONE);
                mVideoPath = null;
                mVideoThumbPath = null;
                break;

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

            case R.id.question_write_choice_yiliao:
                showHealth();
                break;
            case R.id.question_write_choice_yanghu:
                showMaintoun();
                break;
            case R.id.item_pet:
            case R.id.pet_item_checkbox:
                mSelectedPet = (PetViewHolder) v.getTag();
                refreshChecked();
                break;
        }
    }

    /**
     * Makes the pet checkboxes act like radio buttons: only the selected holder stays checked.
     * Tapping a checkbox toggles it first, so tapping an already-checked pet unchecks it, and this
     * loop then sets it back to true.
     */
    private void refreshChecked() {
        for (PetViewHolder holder : mViewHolders) {
            if (holder.equals(mSelectedPet)) {
                holder.checkBoxView.setChecked(true);
            } else {
                holder.checkBoxView.setChecked(false);
            }
        }
    }

    /**
     * The two category checkboxes always hold opposite states; onRight sends 1 when the first is
     * checked and 2 otherwise.
     */
    private void showHealth() {
        mHealthCheckbox.setChecked(true);
        mMaintounCheckbox.setChecked(false);
    }

    private void showMaintoun() {
        mHealthCheckbox.setChecked(false);
        mMaintounCheckbox.setChecked(true);
    }

    /**
     * Text-only mode drops the video and every chosen picture, both from the grid and from
     * LocalImageHelper, so onRight ends up with type 1. The editor's minimum height is 200 scaled
     * here and 100 in the other two modes.
     */
    private void showKeyboard() {
        mContentEditText.setMinHeight(ViewUtils.scaleViewSize(200));
        mKeyboardView.setChecked(true);
        mPicView.setChecked(false);
        mVideoView.setChecked(false);
        mThumbirlLayout.setVisibility(View.GONE);
        mGridLayout.setVisibility(View.GONE);
        mVideoPath = null;
        mVideoThumbPath = null;
        mGridLayout.removeAllViews();
        LocalImageHelper.getInstance().clear();
    }

    /**
     * Picture mode keeps the pictures already chosen. It re-adds the add tile only when fewer than
     * nine are checked: with 8 the tile shows, with 9 it does not. It clears the video and then
     * opens the album right away.
     */
    private void showPic() {
        mContentEditText.setMinHeight(ViewUtils.scaleViewSize(100));
        mKeyboardView.setChecked(false);
        mPicView.setChecked(true);
        mVideoView.setChecked(false);
        mThumbirlLayout.setVisibility(View.GONE);
        mGridLayout.setVisibility(View.VISIBLE);
        mGridLayout.removeView(mAddBtn);
        if (LocalImageHelper.getInstance().getCheckedItems() == null
                || LocalImageHelper.getInstance().getCheckedItems().size() < 9) {
            mGridLayout.addView(mAddBtn, mAddParams);
        }
        mVideoPath = null;
        mVideoThumbPath = null;
        takePhoto();
    }

    /**
     * Video mode empties the picture selection and opens the recorder. A video path from an
     * earlier recording stays set until a new result replaces it.
     */
    private void showVideo() {
        mContentEditText.setMinHeight(ViewUtils.scaleViewSize(100));
        mKeyboardView.setChecked(false);
        mPicView.setChecked(false);
        mVideoView.setChecked(true);
        mGridLayout.setVisibility(View.GONE);
        mThumbirlLayout.setVisibility(View.VISIBLE);
        mGridLayout.removeAllViews();
        LocalImageHelper.getInstance().clear();
        takeVideo();
    }

    /**
     * Submission type: 1 is text only, 2 when any picture is checked, and 3 when a video path is
     * set. The video check runs last, so it wins: with pictures and a video both present, type is
     * 3. Content is required only for type 1.
     */
    @Override
    protected void onRight(View view) {
        if (mSelectedPet == null) {
            toast("请先选择宠物");
            return;
        }

        int type = 1;

        List<File> picFiles = null;
        List<LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();
        if (files != null && files.size() > 0) {
            picFiles = new ArrayList<>();
            for (LocalFile file : files) {
                picFiles.add(new File(file.getPath()));
            }
            type = 2;
        }

        File videoFile = null;
        File videoThumb = null;

        if (mVideoPath != null) {
            videoFile = new File(mVideoPath);
            // mVideoThumbPath is assigned by the thread started in saveVideoThumb once the
            // thumbnail is written; until then, or without a preview frame, it stays null.
            videoThumb = mVideoThumbPath == null ? null : new File(mVideoThumbPath);
            type = 3;
        }
        String content = mContentEditText.getText().toString();

        if (type == 1 && TextUtils.isEmpty(content)) {
            toast("请输入求助内容");
            return;
        }

        // The progress dialog stays open until onWrite dismisses it.
        showDialog("正在提交...");
        QuestionController.writeQuestion(Global.getAccessToken(),
                mSelectedPet.pet.getPid(), type, content,
                picFiles, videoFile, videoThumb,
                mHealthCheckbox.isChecked() ? 1 : 2,
                this);
    }

    protected String getTitleText() {
        return getResources().getString(R.string.question_write_title);
    }

    /**
     * Layout used for the header's right-hand part.
     */
    @Override
    protected int getRightId() {
        return R.layout.question_write_headright;
    }

    private void takePhoto() {
        final Intent intent = new Intent(getApplicationContext(), LocalAlbumActivity.class);
        startActivityForResult(intent, SELECT_PICTURE);
    }

    private void takeVideo() {
        final Intent intent = new Intent(getApplicationContext(), RecorderActivity.class);
        startActivityForResult(intent, SELECT_VIDEO);
    }


    /**
     * Any result other than RESULT_OK, including a cancel, only shows a retry toast and leaves the
     * form as it was.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PICTURE:
                    // The album's result is not read from the Intent; the checked items are taken
                    // from LocalImageHelper. The whole list is replayed, and addPic skips pictures
                    // the grid already shows, so only new ones are added.
                    List<LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();
                    if (files != null && files.size() > 0) {
                        for (LocalFile file : files) {
                            addPic(file);
                        }
                    } else {
                        Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case SELECT_VIDEO:
                    if (data != null) {
                        // The recorder returns the file path in the "path" extra.
                        String path = data.getStringExtra("path");
                        showVideo(path);
                    } else {
                        Toast.makeText(this, "请重新选择视频", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        } else {
            Toast.makeText(this, "请重新选择", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resetting the thumbnail path first keeps an older thumbnail from being sent with the new
     * video until saveVideoThumb writes the new one.
     */
    private void showVideo(String path) {
        mVideoPath = path;
        mVideoThumbPath = null;
        //生成视频预览
        Bitmap video = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);

        // Crops the frame to a centered square of scaleViewSize(320) per side and recycles the
        // full-size frame. If no frame could be read, video is null, no file is saved and the
        // thumbnail path stays null.
        video = ThumbnailUtils.extractThumbnail(video, ViewUtils.scaleViewSize(320), ViewUtils.scaleViewSize(320), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        mVideoThumbView.setImageBitmap(video);
        mThumbirlLayout.setVisibility(View.VISIBLE);
        // Shows the delete mark, since tapping the thumbnail area now removes the video.
        mThumbirlLayout.findViewById(R.id.question_write_video_del).setVisibility(View.VISIBLE);

        saveVideoThumb(video);
    }

    /**
     * Writes the thumbnail as a PNG off the UI thread. The name is the current milliseconds plus
     * "_thumb.png". Write failures are only printed; the path is set only once the file is
     * written.
     */
    private void saveVideoThumb(final Bitmap bm) {
        // A null bitmap starts no thread, so the thumbnail path stays null.
        if (bm != null) {
            new Thread() {
                public void run() {
                    String baseDir = Global.getDir().getPath("chongguanjia_img_cache");
                    String path = baseDir + "/" + System.currentTimeMillis() + "_thumb.png";
                    File destFile = new File(path);
                    // Creates the cache folder if needed before the stream is opened.
                    destFile.getParentFile().mkdirs();
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(destFile);
                        // When compress returns false, the path is left null and onRight sends the
                        // video without a thumbnail.
                        if (bm.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                            mVideoThumbPath = path;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        // The stream is closed in finally whether the write succeeded or threw.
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

    /**
     * Compares the file with each grid child's tag through LocalFile.equals and returns early on a
     * match, so replaying the album list never shows the same picture twice.
     */
    private void addPic(LocalFile file) {
        int childCount = mGridLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = mGridLayout.getChildAt(i);
            if (file.equals(view.getTag())) {
                //已经添加了
                return;
            }
        }
        RelativeLayout picView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.question_write_pic_item, null);
        ImageView icon = (ImageView) picView.getChildAt(0);
        String mThumnailUrl = file.getThumbnailUri();
        Lg.e("----LocalImageHelper.LocalFile-----" + file.toString());
        Lg.e("----file.getThumbnailUri()-----" + mThumnailUrl);
        // Falls back to the original image URI when the file has no thumbnail URI.
        if (TextUtils.isEmpty(mThumnailUrl)) {
            mThumnailUrl = file.getOriginalUri();
            Lg.e("----file.getOriginalUri()-----" + mThumnailUrl);
        }

        Picasso.with(this).load(mThumnailUrl).resize(ViewUtils.scaleViewSize(208), ViewUtils.scaleViewSize(208)).into(icon);
        ViewUtils.relayoutViewHierarchy(picView);
        // The tag ties the cell to its LocalFile; both the duplicate check above and
        // mDelPicListener read it.
        picView.setTag(file);
        picView.setOnClickListener(mDelPicListener);
        picView.setTag(file);

        mGridLayout.addView(picView);
        // Moves the add tile back to the end after the new picture, and keeps it only while fewer
        // than nine pictures are checked.
        mGridLayout.removeView(mAddBtn);
        if (LocalImageHelper.getInstance().getCheckedItems() == null
                || LocalImageHelper.getInstance().getCheckedItems().size() < 9) {
            mGridLayout.addView(mAddBtn, mAddParams);
        }
    }

    /**
     * Tapping a picture removes it from LocalImageHelper and the grid. The count then drops below
     * nine, so the add tile comes back.
     */
    private View.OnClickListener mDelPicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LocalFile file = (LocalFile) v.getTag();
            LocalImageHelper.getInstance().remove(file);
            mGridLayout.removeView(v);
            mGridLayout.removeView(mAddBtn);
            if (LocalImageHelper.getInstance().getCheckedItems() == null
                    || LocalImageHelper.getInstance().getCheckedItems().size() < 9) {
                mGridLayout.addView(mAddBtn, mAddParams);
            }

        }
    };

    private void getPets() {
        // mLoader receives the profile, so the result reaches PetViewModel; onRetry calls this
        // again.
        UserController.getProfile(Global.getAccessToken(), mLoader);
    }

    /**
     * Success needs both code 0 and a non-null QuestionData. The created question is then returned
     * to the caller as the "data" extra with RESULT_OK, and the screen closes; any other result
     * shows a failure toast and keeps the form open.
     */
    public void onWrite(APIEvent event) {
        APIData<QuestionData> data = event.getData();
        dismissDialog();
        QuestionData questionData = data.getData();
        Lg.e("questionData:" + data.getCode() + "," + data.getMsg() + "," + data.getData());
        if (data.getCode() == 0 && questionData != null) {
            toast("提交求助成功");
            Intent intent = new Intent();
            intent.putExtra("data", questionData);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            toast("提交求助失败");
        }
    }

    /**
     * Views of one pet row plus the Pet it shows. The holder is the tag of both the row and its
     * checkbox, and onClick reads it from either.
     */
    public static class PetViewHolder {
        @Bind(R.id.pet_item_icon)
        ImageView iconView;

        @Bind(R.id.pet_item_content)
        TextView contentView;

        @Bind(R.id.pet_item_checkbox)
        CheckBox checkBoxView;

        @Bind(R.id.pet_item_arrow)
        View arrowView;

        Pet pet;
    }

    private void addPet(Pet pet) {
        // Rows are inflated with no parent, relaid out, and then bound with
        // ButterKnife.bind(viewHolder, view) so the holder's fields point at this row.
        View view = LayoutInflater.from(this).inflate(R.layout.question_pet_item, null);
        ViewUtils.relayoutViewHierarchy(view);
        PetViewHolder viewHolder = new PetViewHolder();
        ButterKnife.bind(viewHolder, view);

        viewHolder.contentView.setText(pet.getPetdesc());
        // The arrow is hidden and the checkbox shown, which turns the row into a choice; both the
        // row and the checkbox send clicks to onClick.
        viewHolder.arrowView.setVisibility(View.GONE);
        viewHolder.checkBoxView.setVisibility(View.VISIBLE);
        viewHolder.checkBoxView.setOnClickListener(this);

        viewHolder.pet = pet;
        viewHolder.checkBoxView.setTag(viewHolder);
        view.setTag(viewHolder);
        view.setOnClickListener(this);


        // Loads the pet icon at a scaled 91 square with RoundedTransformation. The row is appended
        // to myPetList and mViewHolders in the same order.
        Picasso.with(this).load(pet.getPeticon()).resize(ViewUtils.scaleViewSize(91), ViewUtils.scaleViewSize(91)).transform(new RoundedTransformation(100, 0)).into(viewHolder.iconView);
        myPetList.addView(view);
        mViewHolders.add(viewHolder);
    }

    /**
     * Supplies ViewLoader with the activity layout and the id of its content area, and receives
     * the user profile.
     */
    private class PetViewModel extends CommonViewModel<UserData> {

        @Override
        public int getLayoutId() {
            return R.layout.activity_question_write;
        }

        @Override
        public int getContentId() {
            return R.id.common_content;
        }

        @Override
        public void onRetry() {
            getPets();
        }

        /**
         * Adds one row per pet. A null or empty pet list falls through to onEmptyData.
         */
        @Override
        public void onNewData(UserData data) {
            List<Pet> pets = data.getPets();
            if (pets != null && pets.size() > 0) {
                for (Pet pet : pets) {
                    addPet(pet);
                }
            } else {
                onEmptyData();
            }
        }

        @Override
        public boolean onEmptyData() {
            //没有宠物时跳转到宠物建档页
            QuestionWriteActivity.this.toast("请先添加宠物数据");
            // Opens the filing screen with "isreg" set to false and finishes this activity, so the
            // form is never shown without pets.
            Intent intent = new Intent(QuestionWriteActivity.this, PetFilingActivity.class);
            intent.putExtra("isreg", false);
            QuestionWriteActivity.this.startActivity(intent);
            QuestionWriteActivity.this.finish();
            return true;
        }
    }

}
