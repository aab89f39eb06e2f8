/*
 * Lets the user create a new medical record for a pet, or edit an existing one, then posts it to
 * the server. initView reads the pet list and the create-or-edit flag from the launching intent,
 * fills the form, and binds a pet list and a picture grid. The shared LocalImageHelper selection
 * list carries the chosen pictures between this screen, the album screen and the upload. Date
 * fields open one shared picker whose callback checks the dates. The title's right button
 * validates the form and sends every field in one POST; jsonParse closes the screen on success.
 */
package com.talnolin.activities.mypet;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.Global;
import com.talnolin.activities.BaseActivityLB;
import com.talnolin.activities.album.LocalAlbumActivity;
import com.talnolin.base.CommonAdapter;
import com.talnolin.base.ViewHolder;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.ScreenUtils;
import com.talnolin.controllers.ImageController;
import com.talnolin.hardcore.URLS;
import com.talnolin.model.album.LocalImageHelper;
import com.talnolin.views.CustomGridView;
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
 * 
 * 添加病例
 *
 */
public class NewRecordsActivity1 extends BaseActivityLB {

    private TextView hospitalizing_time_tv;
    private TextView disease_time_tv;
    private TextView disease_tv;
    private TextView hospital_tv;
    private ScrollViewInnerListview medical_record_lv;
    private DatePopupWindow mTimePicker;
    private CommonAdapter<Pet> adapter;

    /**
     * Request code used for the album screen and matched again in onActivityResult.
     */
    private static final int SELECT_PICTURE = 0;
    private ImageView mAddBtn;
    private ViewGroup.LayoutParams mAddParams;
    /**
     * Replaced in initView by either a fresh object or the record passed in for editing; its id is
     * sent only when editing.
     */
    MedicalRecordObj recordObj = new MedicalRecordObj();
    public String petId;
    View viewTime;

    CustomGridView customGv;
    GridAdapter gvAdapter;
    List<Pet> petList;
    
    List<LocalImageHelper.LocalFile> files = new ArrayList<LocalImageHelper.LocalFile>();
    ArrayList<String> picURLS = new ArrayList<String>();
    /**
     * Index of the highlighted pet row; the default 0 matches initView taking petId from the first
     * pet.
     */
    int mCheckedPosition;
    private String disease_str;
    private String disease_time_str;
    private String hospitalizing_time_str;
    ImageView pic_iv;
    private String hospital_str;
    int pic_width;

    /**
     * Runs each time the screen comes back to the foreground, including on return from the album
     * picker.
     */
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

    @Override
    public void initView() {
    
        // Width of one column when the screen is split into three.
        pic_width = ScreenUtils.getScreenWidth(this)/3;
        
        intent = getIntent();

        mAddBtn = new ImageView(this);

        pic_iv = (ImageView) findViewById(R.id.add_pic_iv);
        
        // 清空已选图片
        LocalImageHelper.getInstance().clear();

    
        petList = intent.getExtras().getParcelableArrayList(MedicalRecordManagementActivity.PET_LIST);
        // With no pets there is nothing to attach a record to, so the pet creation screen is
        // opened instead.
        if (petList == null || petList.size() == 0) {
            startActivity(new Intent(this, PetFilingActivity.class).putExtra("isreg", false));
        } else {
            petId = petList.get(0).getPid();
        }

        // A missing IS_NEW_RECORD flag counts as edit mode, which expects RECORD and PIC_URLS
        // extras.
        if (intent.getExtras().getBoolean(MedicalRecordManagementActivity.IS_NEW_RECORD, false)) {
            // 是新增
            recordObj = new MedicalRecordObj();
            // 标题右侧按钮
            submitRecord(getString(R.string.save));
        } else {
            // 隐藏宠物选择
            aQuery.id(R.id.select_pet_tv).visibility(View.GONE);
            // 标题右侧按钮
            submitRecord(getString(R.string.modify));
            // 是修改
            recordObj = intent.getExtras().getParcelable(
                    MedicalRecordManagementDetailsActivity.RECORD);

            // 添加到容器中
            picURLS = intent.getExtras().getStringArrayList(MedicalRecordManagementDetailsActivity.PIC_URLS);
            // Server URLs are added as LocalFile entries with only the original URI set. The grid
            // can then show them beside new local pictures, and the standalone add image is
            // hidden.
            if (picURLS != null && picURLS.size() > 0) {
                pic_iv.setVisibility(View.GONE);
                for (int i = 0; i < picURLS.size(); i++) {
                    LocalImageHelper.LocalFile localFile = new LocalImageHelper.LocalFile();
                    localFile.setOriginalUri(picURLS.get(i));
                    LocalImageHelper.getInstance().getCheckedItems().add(localFile);
                }
            }
        }
        // Binds the grid to the shared selection list itself, so later picks added to that list
        // appear after a refresh.
        addPic2Gv(LocalImageHelper.getInstance().getCheckedItems());
        medical_record_lv = (ScrollViewInnerListview) this.findViewById(R.id.medical_record_lv);
        medical_record_lv.setChoiceMode(android.widget.ListView.CHOICE_MODE_SINGLE);
        // Prefills the four fields from recordObj, which holds the old values when editing.
        hospitalizing_time_tv = aQuery.id(R.id.hospitalizing_time_tv).text(recordObj.seedoctor).getTextView();
        disease_time_tv = aQuery.id(R.id.disease_time_tv).text(recordObj.attackdate).getTextView();
        disease_tv = aQuery.id(R.id.disease_tv).text(recordObj.disease).getTextView();
        hospital_tv = aQuery.id(R.id.hospital_tv).text(recordObj.hospital).getTextView();

        mTimePicker = new DatePopupWindow(this, DatePopupWindow.Type.NO_HOUR_MIN);

        medical_record_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Picking a row changes the pet the record is saved for and redraws the rows so
                // that only that row's radio button is checked.
                Pet pet = adapter.getItem(position);
                petId = pet.getPid();
                Lg.e("---选中的宠物ID--petId--1--" + petId);
                mCheckedPosition = position;
                adapter.notifyDataSetChanged();
            }
        });
    
       
        adapter = new CommonAdapter<Pet>(this, petList, R.layout.item_new_record) {

            @Override
            public void convert(ViewHolder holder, Pet item) {

                holder.setText(R.id.desc_tv, item.getPetdesc());
                //头像
                ImageView circle_iv = holder.getView(R.id.circle_iv);
                ImageController.getInstance().displayRoundImage(item.getPeticon(),circle_iv);
                
                //选择
                RadioButton rbtn = holder.getView(R.id.select_rbtn);
                // The radio button ends up checked only when this row's position equals
                // mCheckedPosition.
                for (int i = 0; i < adapter.getCount(); i++) {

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

            @Override
            public void onClick(View v) {

                takePhoto();
            }
        });

    }
    
    
    /**
     * On the first call this creates the grid adapter and click handler bound to the given list.
     * Later calls ignore their argument and only refresh the adapter.
     */
    private void addPic2Gv( final  List<LocalImageHelper.LocalFile> localFiles) {
        
        if (gvAdapter == null) {

            customGv = (CustomGridView) findViewById(R.id.customGv);
            gvAdapter = new GridAdapter(NewRecordsActivity1.this, localFiles);
            customGv.setAdapter(gvAdapter);
            customGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    
                    // A position equal to the number of files is the cell after the last picture
                    // and is treated as the add cell.
                    if (position == localFiles.size()) {
						//添加
						takePhoto();
					}else{
						Log.e("我点击的是", position+"");
						photoUrls = new ArrayList<String>();
						for (int i = 0; i < localFiles.size(); i++) {
						    String path = localFiles.get(i).getPath();
						    photoUrls.add(path.startsWith("http")?path:"file://"+path);
						}
						GoBigPicAct(NewRecordsActivity1.this, position,photoUrls);
					}
                    
                }

            });
            
        } else {
            gvAdapter.notifyDataSetChanged();
        }
    }

    ArrayList<String> photoUrls;
    private void takePhoto() {

        // The album screen records its picks in LocalImageHelper; only the result code comes back
        // here.
        Intent intent = new Intent(getApplicationContext(), LocalAlbumActivity.class);
        startActivityForResult(intent, SELECT_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case SELECT_PICTURE:
                // Reads the picks back from the shared helper, not from the result intent.
                files = LocalImageHelper.getInstance().getCheckedItems();
                if (files != null && files.size() > 0) {
                    for (LocalImageHelper.LocalFile file : files) {
                        // Logs the selected file size in KB and the size in bytes of the file
                        // behind the decoded original URI.
                        Lg.e("-----选中的原图大小-----" + new File(file.getPath()).length() / 1024 + "---原略图--"+new File(Uri.decode(file.getOriginalUri())).length());
                    }
                    addPic2Gv(files);

                } else {
                    Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
                }
                break;
            }

        } else {
            Toast.makeText(this, "请重新选择", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setListener() {

        pic_iv.setOnClickListener(click);
        disease_time_tv.setOnClickListener(click);
        hospitalizing_time_tv.setOnClickListener(click);

        mTimePicker.setOnTimeSelectListener(mTimeSelectListener);
    }

    /**
     * One handler serves both date fields. It remembers the tapped field in viewTime so the picker
     * callback knows which TextView to fill.
     */
    View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
            case R.id.disease_time_tv:
                viewTime = view;
                mTimePicker.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                hideKeyboard();
                break;
            case R.id.hospitalizing_time_tv:
                viewTime = view;
                mTimePicker.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                hideKeyboard();
                break;
            
            case R.id.add_pic_iv:
                takePhoto();
                break;
            }
        }
    };

    private DatePopupWindow.OnTimeSelectListener mTimeSelectListener = new DatePopupWindow.OnTimeSelectListener() {

        @Override
        public void onTimeSelect(Date date) {

            // Dates after the current moment are rejected and leave the field unchanged.
            if (date.getTime() > new Date().getTime()) {
                toastShort("请选择正确的日期");
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH) + 1;
                int year = calendar.get(Calendar.YEAR);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // Rebuilds the date from its parts so that seconds are zeroed before formatting.
                date = getNewDate(year, month, day, hour, minute);
                String dateContent = GeneralUtils.getRecordsDate(date);
                ((TextView) viewTime).setText(dateContent);

                // These locals shadow the fields of the same name; the fields are filled only on
                // submit.
                String disease_time_str = disease_time_tv.getText().toString();
                String hospitalizing_time_str = hospitalizing_time_tv.getText().toString();
                if (!TextUtils.isEmpty(disease_time_str)
                        && !TextUtils.isEmpty(hospitalizing_time_str)) {
                    long disease_time = GeneralUtils.data2Long(disease_time_str);
                    long hospitalize_time = GeneralUtils.data2Long(hospitalizing_time_str);
                    // Onset must not be after the doctor visit. If it is, only the field just
                    // picked is cleared. For example, if the visit is on the 3rd and onset is then
                    // set to the 5th, the onset field is emptied.
                    if (disease_time > hospitalize_time) {
                        toastShort("就医时间不能早于发病时间");
                        ((TextView) viewTime).setText("");
                    }
                }

            }
        }
    };

    /**
     * The button label passed in later decides whether the request carries the record id.
     */
    private void submitRecord(final String title) {

        clickRight_tv(title, new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.KITKAT)
			@Override
            public void onClick(View view) {

                disease_str = disease_tv.getText().toString();
                disease_time_str = disease_time_tv.getText().toString();
                hospitalizing_time_str = hospitalizing_time_tv.getText().toString();
                hospital_str = hospital_tv.getText().toString();

                // Checks run in this order and stop at the first blank value. The hospital field
                // is optional.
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
                	 // 把图片遍历进来
                     List<LocalImageHelper.LocalFile> localFiles = LocalImageHelper.getInstance().getCheckedItems();
                     if (localFiles != null && localFiles.size() > 0) {
                         ArrayList<File> files = new ArrayList<File>();
                         Lg.e("---localFiles.size()---" + localFiles.size());
                        
                 		for (int i = 0; i < localFiles.size(); i++) {
                 			// Uploads use each entry's path. Entries whose file does not exist are
                 			// skipped, but the index still advances, so the names can have gaps
                 			// such as pic0 and pic2.
                 			File pic_f = new File(localFiles.get(i).getPath());
                 				try {
									Lg.e("---pic_f-存在?--"+pic_f.exists()+"--size--"+pic_f.length()/1024+"k---"+localFiles.get(i).toString());
									if (pic_f.exists()) {
										 ajaxParams.put("pic"+i, pic_f);
									}else{
										Lg.e("---上传的图片为空---"+pic_f);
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
                    // Only edit mode sends id. New and edited records go to the same URL.
                    if (title.equals(getString(R.string.modify))) {
                        ajaxParams.put("id", recordObj.id);
                    }
                    

                    // The progress dialog is shown before the request is sent.
                    showDialog("正在提交");
                    // Sent as POST, because the form carries files.
                    setPostMethod(true).getJsonFromNetwork(URLS.GET_medical_record_add, ajaxParams);
                }
            }
        });
    }

    @Override
    public void jsonParse(String json, boolean isRefresh) {

      // Code 0 means success. The caller gets RESULT_OK, so it can refresh its list before this
      // screen closes.
      APIData data = JSON.parseObject(json, APIData.class);
      if (data.getCode() == 0) {
          toastShort("添加成功");
          setResult(RESULT_OK);
          finish();
      } else {
          toastShort("添加失败");
      }
        
    }

    /**
     * Nothing is loaded here; the only request is sent by the title button.
     */
    @Override
    public void getJSONByRequest(boolean isRefresh) {

    }

    /**
     * Takes a 1-based month and turns it back into Calendar's 0-based value; for example, 3
     * becomes index 2. Milliseconds are not set, so they keep the value from Calendar.getInstance.
     */
    private Date getNewDate(int year, int month, int day, int hour, int minute) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 00);
        return calendar.getTime();
    }
}
