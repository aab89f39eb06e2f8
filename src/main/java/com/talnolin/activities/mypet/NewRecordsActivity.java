/*
 * Runs the screen for creating or editing a pet's medical record. The user picks a pet from a
 * single-choice list, sets onset and visit dates with one shared date picker, types the symptom
 * and hospital, and attaches pictures. The picked pictures live in the LocalImageHelper
 * singleton's checked-items list, and the grid holds one tile per item, each tagged with its
 * LocalFile. initView reads the intent extras and fills the fields, and setListener wires the
 * clicks. Album picks come back through onActivityResult into addPic, and the title's right button
 * posts the form. jsonParse ends the screen with RESULT_OK when the reply code is 0.
 */
package com.talnolin.activities.mypet;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chongguanjia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talnolin.GeneralUtils;
import com.talnolin.Global;
import com.talnolin.activities.BaseActivityLB;
import com.talnolin.activities.album.LocalAlbumActivity;
import com.talnolin.base.CommonAdapter;
import com.talnolin.base.ViewHolder;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.ScreenUtils;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.controllers.ImageController;
import com.talnolin.hardcore.URLS;
import com.talnolin.model.album.LocalImageHelper;
import com.talnolin.model.album.LocalImageHelper.LocalFile;
import com.talnolin.views.FixGridLayout;
import com.talnolin.views.ScrollViewInnerListview;
import com.talnolin.views.pickerview.DatePopupWindow;
import com.talnolin.vo.Pet;
import com.talnolin.vo.apis.MedicalRecordObj;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 新建或修改病历
 */
public class NewRecordsActivity extends BaseActivityLB {
    /**
     * Request code for the album activity; onActivityResult only handles results sent back under
     * this code.
     */
    private static final int
            SELECT_PICTURE = 0;

    private TextView
            hospitalizing_time_tv,//带病就医时间
            disease_time_tv,//发病时间
            disease_tv,//病症
            hospital_tv;//就诊医院

    /**
     * The add tile is removed and re-added after every change to the grid, so it always stays
     * last. It is only shown while fewer than nine items are checked.
     */
    private ImageView mAddBtn;
    private ViewGroup.LayoutParams mAddParams;
    /**
     * Replaced by the helper's checked-items list after each album pick, and read by
     * goBigPicActListenr.
     */
    List<LocalImageHelper.LocalFile> files = new ArrayList<LocalImageHelper.LocalFile>();
    /**
     * Holds the picture URLs of an existing record; it is filled only in edit mode.
     */
    ArrayList<String> picURLS = new ArrayList<>();
    ImageView pic_iv;

    private ScrollViewInnerListview medical_record_lv;
    private CommonAdapter<Pet> adapter;
    List<Pet> petList;

    int pic_width;

    /**
     * Index of the selected pet row. It starts at 0, which matches petId being set to the first
     * pet in initView.
     */
    int mCheckedPosition;
    private DatePopupWindow mTimePicker;

    public String petId;
    private String disease_str, disease_time_str, hospitalizing_time_str, hospital_str;

    FixGridLayout mGridLayout;

    MedicalRecordObj recordObj;

    long diseaseTime, hospitalizingTime;

    /**
     * The date text view that opened the picker. The time-select listener writes the chosen date
     * into it, so it must be set before the picker is shown.
     */
    View viewTime;

    @Override
    protected void onResume() {
        super.onResume();
        LocalAlbumActivity.updateGallery(this);
    }

    @Override
    protected Object setTitle() {
        return getString(R.string.new_records);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_new_records;
    }

    /***
     * 删除图片的监听
     */

    private View.OnClickListener mDelPicListener = new View.OnClickListener() {
        public void onClick(View v) {
            Lg.e("---删除图片-----");

            // The tag is the LocalFile set in addPic. Removing the file from the helper keeps the
            // checked count in step with the grid, so the nine-item check below sees the new size.
            LocalFile currentFile = (LocalFile) v.getTag();
            LocalImageHelper.getInstance().remove(currentFile);
            mGridLayout.removeView(v);

            mGridLayout.removeView(mAddBtn);
            if (LocalImageHelper.getInstance().getCheckedItems() == null
                    || LocalImageHelper.getInstance().getCheckedItems().size() < 9) {
                // 未满9张时显示添加按钮
                mGridLayout.addView(mAddBtn, mAddParams);
            }
        }
    };

    @Override
    public void initView() {
        pic_width = ScreenUtils.getScreenWidth(this) / 3;

        intent = getIntent();

        mAddBtn = new ImageView(this);
        pic_iv = (ImageView) findViewById(R.id.add_pic_iv);

        mGridLayout = (FixGridLayout) findViewById(R.id.gridLayout);

        /**清除所有图片缓存信息**/
        LocalImageHelper.getInstance().clear();

        mGridLayout.setmCellHeight(ViewUtils.scaleViewSize(210));
        mGridLayout.setmCellWidth(ViewUtils.scaleViewSize(210));

        // The add tile gets the same scaled 210 size as a grid cell.
        mAddParams = new ActionBar.LayoutParams(
                ViewUtils.scaleViewSize(210),
                ViewUtils.scaleViewSize(210));

        // Pets come from MedicalRecordManagementActivity. If the list is null or empty, the pet
        // filing screen is opened and petId stays null, so submitting here shows the choose-a-pet
        // toast.
        petList = intent.getExtras().getParcelableArrayList(MedicalRecordManagementActivity.PET_LIST);

        if (null == petList || petList.size() == 0) {
            startActivity(new Intent(this, PetFilingActivity.class).putExtra("isreg", false));
        } else {
            petId = petList.get(0).getPid();
        }

        // New mode uses an empty record and a "save" button. Edit mode hides the pet selector,
        // uses a "modify" button, and loads the record and its picture URLs from the extras. The
        // button label later decides whether the record id is sent.
        if (intent.getExtras().getBoolean(MedicalRecordManagementActivity.IS_NEW_RECORD, false)) {
            recordObj = new MedicalRecordObj();
            submitRecord(getString(R.string.save));
        } else {
            aQuery.id(R.id.select_pet_tv).visibility(View.GONE);
            submitRecord(getString(R.string.modify));

            recordObj = intent.getExtras().getParcelable(MedicalRecordManagementDetailsActivity.RECORD);
            picURLS = intent.getExtras().getStringArrayList(
                    MedicalRecordManagementDetailsActivity.PIC_URLS);
            // Each URL is wrapped in a LocalFile that has only an original URI. It is added to the
            // checked items before addPic runs, so the nine-item limit counts it. Its path is
            // filled in later from the image loader's disk cache.
            if (null != picURLS && picURLS.size() > 0) {
                pic_iv.setVisibility(View.GONE);
                for (int i = 0; i < picURLS.size(); i++) {
                    LocalFile file = new LocalFile();
                    file.setOriginalUri(picURLS.get(i));
                    LocalImageHelper.getInstance().getCheckedItems().add(file);
                    addPic(file);
                }
            }
        }

        medical_record_lv = (ScrollViewInnerListview) findViewById(R.id.medical_record_lv);
        medical_record_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Fields are prefilled from recordObj. In new mode that object is freshly created.
        hospitalizing_time_tv = aQuery.id(R.id.hospitalizing_time_tv).text(
                recordObj.seedoctor).getTextView();
        disease_time_tv = aQuery.id(R.id.disease_time_tv).text(recordObj.attackdate).getTextView();
        disease_tv = aQuery.id(R.id.disease_tv).text(recordObj.disease).getTextView();
        hospital_tv = aQuery.id(R.id.hospital_tv).text(recordObj.hospital).getTextView();

        mTimePicker = new DatePopupWindow(this, DatePopupWindow.Type.NO_HOUR_MIN);

        // Stores the tapped pet's id and position. notifyDataSetChanged then rebinds every row, so
        // convert checks only the radio button at the new position.
        medical_record_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Pet pet = adapter.getItem(position);
                petId = pet.getPid();
                Lg.e("---选中的宠物ID--petId--1--" + petId);
                mCheckedPosition = position;
                adapter.notifyDataSetChanged();
            }
        });

        adapter = new CommonAdapter<Pet>(this, petList, R.layout.item_new_record) {
            @Override
            public void convert(ViewHolder holder, Pet t) {
                holder.setText(R.id.desc_tv, t.getPetdesc());
                ImageController.getInstance().displayRoundImage(
                        t.getPeticon(), holder.getView(R.id.circle_iv));
                RadioButton rbtn = holder.getView(R.id.select_rbtn);

                for (int i = 0; i < adapter.getCount(); i++) {
                    // A row's radio button is checked exactly when its position equals
                    // mCheckedPosition, which gives single-choice behaviour.
                    if (holder.getPosition() == mCheckedPosition) {
                        rbtn.setChecked(true);
                    } else {
                        rbtn.setChecked(false);
                    }
                }
            }
        };
        medical_record_lv.setAdapter(adapter);

        mAddBtn.setImageResource(R.drawable.tianjia_btn);
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                takePhoto();
            }
        });
    }

    private void takePhoto() {
        Intent intent = new Intent(getApplicationContext(), LocalAlbumActivity.class);
        startActivityForResult(intent, SELECT_PICTURE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECT_PICTURE:
                    // The album reports its choice by updating the helper singleton, not through
                    // the intent data. addPic skips files already in the grid, so picking again
                    // adds only new ones. For example, if the grid holds A and B and the album
                    // returns A, B and C, only C is inflated.
                    files = LocalImageHelper.getInstance().getCheckedItems();
                    if (null != files && files.size() > 0) {
                        for (LocalFile file : files) {
                            File originalF = new File(file.getPath());
                            File decodeFile = new File(Uri.decode(file.getOriginalUri()));
                            Lg.e("-----选中的原图大小-----" + originalF.length() / (1024) +
                                    "---原略图--" + decodeFile.length());

                            addPic(file);
                        }

                    } else {
                        Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
                    }

                    break;

                default:
                    break;
            }

        } else {
            // Any result other than OK, including a cancel, shows the reselect toast.
            Toast.makeText(this, "请重新选择", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 添加图片
     *
     * @param file
     */
    private void addPic(LocalFile file) {
        // Duplicates are found by comparing each child's tag with equals. The add tile carries no
        // tag, so it never matches.
        final int N = mGridLayout.getChildCount();
        for (int i = 0; i < N; i++) {
            View childView = mGridLayout.getChildAt(i);
            if (file.equals(childView.getTag())) {
                return;
            }
        }

        View picView = LayoutInflater.from(this).inflate(R.layout.question_write_pic_item, null);
        ImageView imageView = (ImageView) picView.findViewById(R.id.big_pic_iv);
        ImageView delPicIv = (ImageView) picView.findViewById(R.id.del_pic_iv);

        Lg.e("----LocalImageHelper.LocalFile-----" + file.toString());
        // For edit-mode files this is a network URL, and for album picks it is the file's original
        // URI.
        final String uri = file.getOriginalUri();
        ImageLoader loader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions
                .Builder()
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();

        loader.displayImage(uri, imageView, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String arg0, View arg1) {
            }

            @Override
            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
            }

            @Override
            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                Lg.e("---缓存网络图片-----");
                // Once the image has loaded, the disk-cache file for the URI becomes the file's
                // path. This is how an edit-mode picture gets a local file that submitRecord can
                // upload. The path is only set if the cached file exists.
                File networkF = ImageLoader.getInstance().getDiskCache().get(uri);
                if (networkF.exists()) {
                    String absolutePath = networkF.getAbsolutePath();
                    file.setPath(absolutePath);

                } else {
                    Lg.e("---缓存的文件不存在-----");
                }
            }

            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
            }
        });

        ViewUtils.relayoutViewHierarchy(picView);
        picView.setTag(file);

        // Tapping a picture tile deletes it through mDelPicListener, which reads the LocalFile tag
        // set here.
        picView.setOnClickListener(mDelPicListener);
        picView.setTag(file);
        mGridLayout.addView(picView);

        mGridLayout.removeView(mAddBtn);
        if (LocalImageHelper.getInstance().getCheckedItems() == null
                || LocalImageHelper.getInstance().getCheckedItems().size() < 9) {
            mGridLayout.addView(mAddBtn, mAddParams);
        }
    }

    View.OnClickListener click =
            new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both date fields share one picker, and viewTime tells the select listener
                    // which field to fill.
                    switch (v.getId()) {
                        case R.id.disease_time_tv:

                            viewTime = v;
                            mTimePicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                            hideKeyboard();
                            break;
                        case R.id.hospitalizing_time_tv:

                            viewTime = v;
                            mTimePicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                            hideKeyboard();
                            break;
                        // The placeholder image makes the grid visible and opens the album, then
                        // hides itself.
                        case R.id.add_pic_iv:
                            showPic();
                            pic_iv.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }

            };

    private DatePopupWindow.OnTimeSelectListener mTimeSelectListener =
            new DatePopupWindow.OnTimeSelectListener() {

                @Override
                public void onTimeSelect(Date date) {
                    // A future date is rejected and the field is left unchanged.
                    if (date.getTime() > new Date().getTime()) {
                        toastShort("请选择正确的日期");
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        // Calendar.MONTH is zero-based, so 1 is added here and getNewDate
                        // subtracts it again. For example, March gives MONTH 2, month 3, and the
                        // calendar is set back to 2.
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int year = calendar.get(Calendar.YEAR);

                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int min = calendar.get(Calendar.MINUTE);

                        Date newDate = getNewDate(year, month, day, hour, min);

                        String dateContent = GeneralUtils.getRecordsDate(newDate);

                        ((TextView) viewTime).setText(dateContent);

                        // When both dates are filled, an onset later than the visit clears the
                        // field that was just set. For example, with onset on the 10th, choosing a
                        // visit on the 5th blanks the visit field.
                        String diseaseDate = disease_time_tv.getText().toString();
                        String hospitalizingDate = hospitalizing_time_tv.getText().toString();

                        if (!TextUtils.isEmpty(diseaseDate) && !TextUtils.isEmpty(hospitalizingDate)) {

                            long diseaseTime = GeneralUtils.data2Long(diseaseDate);
                            long hospitalizingTime = GeneralUtils.data2Long(hospitalizingDate);

                            if (diseaseTime > hospitalizingTime) {
                                toastShort("就医时间不能早于发病时间");
                                ((TextView) viewTime).setText("");
                            }
                        }
                    }
                }
            };

    @Override
    public void setListener() {
        // Attaches the shared click listener and the date select listener to views that initView
        // found.
        pic_iv.setOnClickListener(click);
        disease_time_tv.setOnClickListener(click);
        hospitalizing_time_tv.setOnClickListener(click);
        mTimePicker.setOnTimeSelectListener(mTimeSelectListener);
    }

    /**
     * Puts a labelled action on the title's right side. The label text also decides, further down,
     * whether the record id goes into the request.
     */
    private void submitRecord(final String tag) {
        clickRight_tv(tag, new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                disease_str = disease_tv.getText().toString();
                disease_time_str = disease_time_tv.getText().toString();
                hospitalizing_time_str = hospitalizing_time_tv.getText().toString();
                hospital_str = hospital_tv.getText().toString();

                // Fields are checked in this order: pet, symptom, onset date, visit date. The
                // hospital is not checked, and only the first missing field is reported.
                if (TextUtils.isEmpty(petId)) {
                    toastShort("请选择宠物");
                } else if (TextUtils.isEmpty(disease_str)) {
                    toastShort("请输入病症");
                } else if (TextUtils.isEmpty(disease_time_str)) {
                    toastShort("请选择发病时间");
                } else if (TextUtils.isEmpty(hospitalizing_time_str)) {
                    toastShort("请选择就医时间");
                } else {
                    AjaxParams ajaxParams = new AjaxParams();
                    List<LocalFile> localFiles = LocalImageHelper.getInstance().getCheckedItems();
                    if (null != localFiles && localFiles.size() > 0) {
                        List<File> files = new ArrayList<File>();
                        Lg.e("---localFiles.size()---" + localFiles.size());
                        // Form keys follow the list index (pic0, pic1, and so on). A file with no
                        // existing path is skipped and leaves a gap in the numbering. For example,
                        // with three items where the second is missing, the keys are pic0 and
                        // pic2.
                        for (int i = 0; i < localFiles.size(); i++) {
                            File pic_f = new File(localFiles.get(i).getPath());

                            // The catch handles the IOException from adding a file to the form;
                            // that picture is then left out and the rest are still sent.
                            try {
                                Lg.e("---pic_f-存在?--" + pic_f.exists() +
                                        "---" + (new File(localFiles.get(i).getOriginalUri())).length() / (1024) +
                                        "--size--" + pic_f.length() / (1024) + "k" + "---" + localFiles.get(i).toString());
                                if (pic_f.exists()) {
                                    ajaxParams.put("pic" + i, pic_f);
                                } else {
                                    Lg.e("---上传的图片为空---" + pic_f);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    ajaxParams.put("token", Global.getAccessToken());
                    ajaxParams.put("petid", petId);
                    ajaxParams.put("disease", disease_str);
                    ajaxParams.put("attackdate", disease_time_str);
                    ajaxParams.put("seedoctor", hospitalizing_time_str);
                    ajaxParams.put("hospital", hospital_str);
                    // Only edit mode sends the record id, which it detects by comparing the label
                    // with the "modify" string.
                    if (tag.equals(getString(R.string.modify))) {
                        ajaxParams.put("id", recordObj.id);
                    }
                    showDialog("正在提交");
                    // Both modes post to the same add endpoint, and the reply is handled in
                    // jsonParse.
                    setPostMethod(true).getJsonFromNetwork(
                            URLS.GET_medical_record_add, ajaxParams);
                }
            }
        });
    }

    @Override
    public void jsonParse(String json, boolean isRefresh) {
        APIData retData = JSON.parseObject(json, APIData.class);
        // A code of 0 means success. RESULT_OK lets the calling screen see it in its
        // onActivityResult. The same "added" and "failed" toasts appear in both modes.
        if (retData.getCode() == 0) {
            toastShort("添加成功");
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            toastShort("添加失败");
        }
    }

    /**
     * Empty because this screen only sends data, through submitRecord.
     */
    @Override
    public void getJSONByRequest(boolean isRefresh) {

    }

    /**
     * 显示图片
     */
    private void showPic() {
        // Shows the grid, moves the add tile to the end while fewer than nine items are checked,
        // then opens the album.
        mGridLayout.setVisibility(View.VISIBLE);
        mGridLayout.removeView(mAddBtn);
        if (LocalImageHelper.getInstance().getCheckedItems() == null
                || LocalImageHelper.getInstance().getCheckedItems().size() < 9) {
            mGridLayout.addView(mAddBtn, mAddParams);
        }

        takePhoto();
    }

    /**
     * Takes a one-based month. Seconds are set to zero, but milliseconds keep the current time's
     * value because MILLISECOND is never set.
     */
    private Date getNewDate(int year, int month, int day, int hour, int min) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, min);
        cal.set(Calendar.SECOND, 0);
        return cal.getTime();
    }

    /**
     * 大图
     */
    View.OnClickListener goBigPicActListenr = new View.OnClickListener() {

        // Collects the original URIs from files and opens the large-image viewer at the first
        // picture. files is only filled after an album pick.
        @Override
        public void onClick(View v) {
            Lg.e("--点击显示大图---");
            ArrayList<String> urls = new ArrayList<String>();
            for (int i = 0; i < files.size(); i++) {
                urls.add(files.get(i).getOriginalUri());
            }
            GoBigPicAct(NewRecordsActivity.this, 0, urls);
        }
    };
}
