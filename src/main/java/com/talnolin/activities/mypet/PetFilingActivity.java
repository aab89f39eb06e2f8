/*
 * Shows a form for creating a new pet record, or for editing one passed in as a Parcelable "pet"
 * extra, and posts the result to the server. onCreate binds the views, sets default radio choices,
 * then overwrites them from the pet. Breed, food brand and photo come back through
 * onActivityResult, dates through DatePopupWindow listeners, and illness through a list dialog.
 * confirm checks the fields in a fixed order, sends a multipart request to URLS.PET_Add and hands
 * the reply to jsonParse, which returns the saved pet when editing and finishes. Food-brand
 * choices live in static lists shared with PetFoodBrandActivity and are emptied when this activity
 * is destroyed.
 */
package com.talnolin.activities.mypet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.Global;
import com.talnolin.activities.GuideActivity;
import com.talnolin.activities.HeadActivity;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.PetVarietiesActivity;
import com.talnolin.activities.album.LocalAlbumActivity;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.ToastUtils;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.controllers.ImageController;
import com.talnolin.controllers.PetController;
import com.talnolin.controllers.UserController;
import com.talnolin.fragment.MyPetFragment;
import com.talnolin.hardcore.URLS;
import com.talnolin.model.album.LocalImageHelper;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.views.pickerview.DatePopupWindow;
import com.talnolin.views.pickerview.OptionsPopupWindow;
import com.talnolin.vo.BaseMode;
import com.talnolin.vo.Pet;
import com.sortlistview.SortModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * HeadActivity supplies the header bar; this class fills it through getLeftId, getRightId and
 * getTitleText and receives its clicks in onLeft and onRight.
 */
public class PetFilingActivity extends HeadActivity implements View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call and
     * after unbinding.
     */
    @Bind(R.id.profilephoto_ico)
    ImageView profilephotoBtn;
    @Bind(R.id.varieties_text)
    TextView varieties_text;
    @Bind(R.id.vaccinate_time_text)
    TextView vaccinate_time_text;
    @Bind(R.id.birthday_text)
    TextView birthday_text;
    @Bind(R.id.weight_text)
    TextView weight_text;
    @Bind(R.id.confirm_text)
    TextView confirm_text;
    @Bind(R.id.del_pet_iv)
    ImageView mDelBtn;

    /**
     * 昵称
     */
    @Bind(R.id.pet_nickname_edit)
    EditText pet_nickname_edit;

    /**
     * 狗
     */
    @Bind(R.id.dog_radio_btn)
    RadioButton dog_radio_btn;
    /**
     * 猫
     */
    @Bind(R.id.cat_radio_btn)
    RadioButton cat_radio_btn;

    /**
     * 弟弟
     */
    @Bind(R.id.brother_radio_btn)
    RadioButton brother_radio_btn;
    /**
     * 妹妹
     */
    @Bind(R.id.sister_radio_btn)
    RadioButton sister_radio_btn;

    /**
     * 已接种
     */
    @Bind(R.id.vaccine_yes_radio_btn)
    RadioButton vaccine_yes_radio_btn;
    /**
     * 未接种
     */
    @Bind(R.id.vaccine_no_radio_btn)
    RadioButton vaccine_no_radio_btn;

    /**
     * 做过绝育手术
     */
    @Bind(R.id.sterilization_yes_radio_btn)
    RadioButton sterilization_yes_radio_btn;
    /**
     * 未做绝育手术
     */
    @Bind(R.id.sterilization_no_radio_btn)
    RadioButton sterilization_no_radio_btn;

    /**
     * 有
     */
    @Bind(R.id.insect_yes_radio_btn)
    RadioButton insect_yes_radio_btn;
    /**
     * 无
     */
    @Bind(R.id.insect_no_radio_btn)
    RadioButton insect_no_radio_btn;

    /**
     * 有
     */
    @Bind(R.id.medical_history_yes_radio_btn)
    RadioButton medical_history_yes_radio_btn;
    /**
     * 无
     */
    @Bind(R.id.medical_history_no_radio_btn)
    RadioButton medical_history_no_radio_btn;

    @Bind(R.id.health_text)
    TextView mHealthView;
    @Bind(R.id.pet_food_brand_tv)
    TextView pet_food_brand_tv;
    @Bind(R.id.weight_edit)
    EditText mWeightEditText;

    /**
     * Request code for the photo album; it is distinct from requestCodePet (1) and
     * requestCodePetFood (2), so onActivityResult can tell the three results apart.
     */
    private static final int SELECT_PICTURE = 0;

    /**
     * mPic is the icon path or value sent as peticon; mBirth and mVaccinate hold date strings from
     * GeneralUtils.getYMDDate or copied from the pet. confirm treats an empty value as not chosen.
     */
    private String mPic, mVaccinate, mBirth;
    private Pet mPet;
    /**
     * Comes from the "isreg" extra, default true. When true, the left header layout changes and
     * finish opens the next screen. When false and a pet was given, the form edits that pet and
     * returns the result.
     */
    private boolean mReg;

    private String title;
    /**
     * varietyId must parse as an integer when loaded from a pet, or it is cleared. petFoodBrandId
     * is a comma-joined id list such as "3,7".
     */
    private String varietyId,petFoodBrandId;
    private String varietyName;
    /**
     * Set to 1 when the dog button is checked and to 2 otherwise, just before launching the breed
     * or food-brand picker.
     */
    public static int type = 1;// 1狗 2猫

    private final int requestCodePet = 1;
    private final int requestCodePetFood = 2;

    public static final String PET_FOOD_BRAND_KEY = "foodBrand";
    public static final String checkedPetFoodName = "checkedPetFoodName";
    public static final String checkedPetFoodId = "checkedPetFoodId";
    /**
     * Static, so the selection outlives this instance; onDestroy empties them. After a food-brand
     * result these fields point to PetFoodBrandActivity's own lists, so that clear empties those
     * too.
     */
    public static ArrayList<String> checkedPetFoodNameList = new ArrayList<String>();
    public static ArrayList<String> checkedPetFoodIdList = new ArrayList<String>();
    /**
     * Commas separate food-brand ids and DUN_HAO separates their display names, so the two strings
     * are split differently in initPet.
     */
    public static final String DOU_HAO = ",";
    public static final String DUN_HAO = "、";


    @Override
    protected void onDestroy() {
        // Without clearing, the static food-brand selection would carry over into the next form
        // opened.
        super.onDestroy();
        checkedPetFoodNameList.clear();
        checkedPetFoodIdList.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalAlbumActivity.updateGallery(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The pet is read before setContentView so that title is already set when getTitleText is
        // asked for it.
        mPet = getIntent().getParcelableExtra("pet");
        if( mPet != null ){
            Lg.e("--传过来的宠物对象--" + mPet.toString());
        }else{
            Lg.e("--传过来的宠物对象-空-");
        }
        mReg = getIntent().getBooleanExtra("isreg", true);
        // Editing needs both a pet and isreg=false; a pet passed with the default isreg=true is
        // still titled and shown as a new record.
        if (mPet != null && !mReg) {
            title = "修改爱宠档案";
        } else {
            title = "新建爱宠档案";
        }
        setContentView(R.layout.pet_regist_filing);
        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        if( mPet != null && !mReg ){
            mDelBtn.setVisibility(View.VISIBLE);
        }else {
            mDelBtn.setVisibility(View.GONE);
        }
        // Order matters: initPicker creates the pickers that onClick uses, initCheckView sets the
        // defaults, and initPet then overrides them with the pet's values.
        initPicker();
        initCheckView();
        initClick();
        initPet();
        healthDialog = initDialog(getResources().getStringArray(R.array.health),mHealthClickListener);
        profilephotoBtn.setOnClickListener(this);
    }

    private Dialog healthDialog;
    /**
     * Shows the dialog only if it exists and is hidden, so repeated taps do not call show twice.
     */
    private void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Copies a pet into the form using the same encoding confirm sends back. pettype 0 means dog
     * and petsex 0 means brother. petvaccine 0 means vaccinated. petprophylactic, petrepellent and
     * petmedical use 1 for yes.
     */
    private void initPet() {
        if (mPet != null) {
            varieties_text.setText(mPet.getPetvariety());
            vaccinate_time_text.setText(mPet.getPetvaccinetime());
            if (mPet.getPettype() == 0) {
                dog_radio_btn.setChecked(true);
            } else {
                cat_radio_btn.setChecked(true);
            }
            if (mPet.getPetsex() == 0) {
                brother_radio_btn.setChecked(true);
            } else {
                sister_radio_btn.setChecked(true);
            }
            if (mPet.getPetvaccine() == 0) {
                vaccine_yes_radio_btn.setChecked(true);
                vaccinate_time_text.setText(mPet.getPetvaccinetime());
            } else {
                vaccine_no_radio_btn.setChecked(true);
                vaccinate_time_text.setText(null);
            }
            if( mPet.getPetprophylactic() == 1 ){
                sterilization_yes_radio_btn.setChecked(true);
            }else {
                sterilization_no_radio_btn.setChecked(true);
            }
            if( mPet.getPetrepellent() == 1 ){
                insect_yes_radio_btn.setChecked(true);
            }else {
                insect_no_radio_btn.setChecked(true);
            }
            if( mPet.getPetmedical() == 1 ){
                medical_history_yes_radio_btn.setChecked(true);
                mHealthView.setText(mPet.getPetmedicalname());
            }else {
                medical_history_no_radio_btn.setChecked(true);
            }

            // setSelection places the cursor after the last character of the nickname.
            String name = mPet.getPetname();
            pet_nickname_edit.setText(name);
            pet_nickname_edit.setSelection(name.length());
            birthday_text.setText(mPet.getPetbirthday());
            mBirth = mPet.getPetbirthday();
            mPic = mPet.getPeticon();
            varietyName = mPet.getVariety();
            varietyId = mPet.getPetvariety();

            // Keeps the stored breed only if its id is numeric. For example, "12" keeps
            // varietyName shown, while a non-numeric value clears both id and text so confirm asks
            // for a new breed.
            try {
                Integer.valueOf(varietyId);
                varieties_text.setText(varietyName);
            }catch (Exception e){
                e.printStackTrace();
                Lg.e("-----e----" + e.getMessage());
                varietyId = "";
               varieties_text.setText("");
            }
            mVaccinate = mPet.getPetvaccinetime();
            pet_food_brand_tv.setText(mPet.getFood());
            petFoodBrandId = mPet.getCommonfood();
            mWeightEditText.setText("" + mPet.getPetweight());
            ImageController.getInstance().displayImage(mPet.getPeticon(), profilephotoBtn);

            // Rebuilds the shared selection lists from the pet. For example, food "A、B" with ids
            // "3,7" splits into names [A, B] and ids [3, 7], paired by index. Ids without a comma
            // are added as one entry.
            if( !TextUtils.isEmpty(mPet.getFood()) ) {
                if( mPet.getCommonfood().contains(DOU_HAO)) {
                    String[] stringsName = mPet.getFood().split(DUN_HAO);
                    String[] stringsId = mPet.getCommonfood().split(DOU_HAO);

                    for (int i = 0; i < stringsName.length; i++) {
                        checkedPetFoodNameList.add(stringsName[i]);
                        checkedPetFoodIdList.add(stringsId[i]);
                        Lg.e("-选中的--stringsName--" + stringsName[i] + "---stringsId-" + stringsId[i]);
                    }
                }else {
                    checkedPetFoodNameList.add(mPet.getFood());
                    checkedPetFoodIdList.add(mPet.getCommonfood());
                }
            }

        }
    }

    /**
     * Registration flow gets petfilling_left; editing gets the plain back header.
     */
    @Override
    protected int getLeftId() {
        return mReg ? R.layout.petfilling_left : R.layout.common_head_back;
    }

    @Override
    protected int getRightId() {
        return R.layout.petfilling_right;
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    /**
     * Goes through the overridden finish, so in registration flow leaving also opens the next
     * screen.
     */
    @Override
    protected void onLeft(View view) {
        finish();
    }

    @Override
    protected void onRight(View view) {

    }

    /**
     * Defaults for a new record: dog, brother, and "no" for vaccine, sterilization, insect and
     * medical history.
     */
    private void initCheckView() {
        dog_radio_btn.setChecked(true);
        brother_radio_btn.setChecked(true);
        vaccine_no_radio_btn.setChecked(true);
        sterilization_no_radio_btn.setChecked(true);
        insect_no_radio_btn.setChecked(true);
        medical_history_no_radio_btn.setChecked(true);
    }

    /**
     * The row layouts are not bound fields, so they are looked up here; every click goes to
     * onClick.
     */
    private void initClick() {
        findViewById(R.id.varieties_layout).setOnClickListener(this);
        findViewById(R.id.birthday_layout).setOnClickListener(this);
        findViewById(R.id.vaccinate_time_layout).setOnClickListener(this);
        findViewById(R.id.weight_layout).setOnClickListener(this);
        findViewById(R.id.other_medical_layout).setOnClickListener(this);
        pet_food_brand_tv.setOnClickListener(this);
        confirm_text.setOnClickListener(this);
        mDelBtn.setOnClickListener(this);
    }

    /**
     * Builds a full-height dialog whose list is scaled to 300 units high and filled by
     * ArrayItemAdapter. A tapped row is passed to listener, which reads the row's tag.
     */
    private android.app.Dialog initDialog(String[] arrays, AdapterView.OnItemClickListener listener) {
        android.app.Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_options, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.scaleViewSize(300));
        dialog.setContentView(view,params);
        ListView listView = (ListView) view.findViewById(R.id.common_listview);
        ArrayItemAdapter adapter = new ArrayItemAdapter(arrays, listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        listView.setSelection(7);
        return dialog;
    }

    /**
     * In registration flow, it opens GuideActivity when Global.isFirst() is true and IndexActivity
     * otherwise, then closes this screen.
     */
    @Override
    public void finish() {
        if (mReg) {
            Class clazz = IndexActivity.class;
            if(Global.isFirst()){
                clazz = GuideActivity.class;
            }
            Intent intent = new Intent(getApplicationContext(), clazz);
            startActivity(intent);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The breed and food-brand branches run whenever data is present, whatever resultCode is;
        // the photo branch below needs RESULT_OK.
        if (data != null) {

            switch (requestCode) {
                case requestCodePet:
                    SortModel sortModel = data.getParcelableExtra(PetVarietiesActivity.SORT_MODLE_KEY);
                    if (sortModel != null) {
                        varietyName = sortModel.getName();
                        varietyId = String.valueOf(sortModel.getId());
                        varieties_text.setText(varietyName);
                    } else {
                        Lg.e("--null---");
                    }
                    break;
                case requestCodePetFood:
                    // Takes the picker's lists as the new shared selection and joins them. For
                    // example, names [A, B] and ids [3, 7] become "A、B" and "3,7" once the
                    // trailing separator is deleted.
                    checkedPetFoodNameList = PetFoodBrandActivity.checkedPetFoodNameList;
                    checkedPetFoodIdList = PetFoodBrandActivity.checkedPetFoodIdList;
                    StringBuilder sbPetFoodBrandName = new StringBuilder();
                    StringBuilder sbPetFoodBrandId = new StringBuilder();
                    for (int i = 0; i < PetFoodBrandActivity.checkedPetFoodNameList.size(); i++) {
                        sbPetFoodBrandName.append(PetFoodBrandActivity.checkedPetFoodNameList.get(i) + DUN_HAO);
                        sbPetFoodBrandId.append(PetFoodBrandActivity.checkedPetFoodIdList.get(i) + ",");
                        Lg.e("---------" + PetFoodBrandActivity.checkedPetFoodNameList.get(i) + "--");
                    }
                    sbPetFoodBrandName.deleteCharAt(sbPetFoodBrandName.length() - 1);//去除最后一个"、"
                    petFoodBrandId = sbPetFoodBrandId.deleteCharAt(sbPetFoodBrandId.length() - 1).toString();
                    Lg.e("--狗粮品牌--" + sbPetFoodBrandName.toString() +  "---varietyId----" + petFoodBrandId);
                    pet_food_brand_tv.setText(sbPetFoodBrandName.toString());
                    break;
                default:

                    break;
            }
        }
        if (resultCode == RESULT_OK && requestCode == SELECT_PICTURE) {

            // Uses the first checked image; LocalImageHelper's selection was cleared before the
            // album was opened in onClick.
            List<LocalImageHelper.LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();
            if (files != null && files.size() > 0) {
                mPic = files.get(0).getPath();
                ImageController.getInstance().displayImage(mPic, profilephotoBtn);
            } else {
                Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private DatePopupWindow mBirthTimePicker, mVaccinateTimePicker;
    private OptionsPopupWindow mHealthPicker;
    private ArrayList<String> mVarieties, mHealths;

    @Override
    public void onClick(View v) {
        // Each row click either opens a picker or child activity, or submits or deletes.
        switch (v.getId()) {
            case R.id.profilephoto_ico:
                LocalImageHelper.getInstance().clear();
                Intent intent = new Intent(getApplicationContext(), LocalAlbumActivity.class);
                startActivityForResult(intent, SELECT_PICTURE);
                break;
            case R.id.varieties_layout:
                if (dog_radio_btn.isChecked()) {
                    type = 1;
                } else {
                    type = 2;
                }
                Intent varietiesIntent = new Intent(this, PetVarietiesActivity.class);
                startActivityForResult(varietiesIntent, requestCodePet);
                break;

            case R.id.birthday_layout:
                mBirthTimePicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.vaccinate_time_layout:
                // The vaccine date can only be picked when "vaccinated" is checked, and the
                // illness dialog only opens when "no history" is not checked.
                if (vaccine_yes_radio_btn.isChecked()) {
                    mVaccinateTimePicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.other_medical_layout:
                if (!medical_history_no_radio_btn.isChecked()) {
                    showDialog(healthDialog);
                }
                break;
            case R.id.pet_food_brand_tv:
                if (dog_radio_btn.isChecked()) {
                    type = 1;
                } else {
                    type = 2;
                }
                Intent intentFoodBrand = new Intent(this, PetFoodBrandActivity.class);
                // Passes the current selection so the food-brand screen can start from it.
                intentFoodBrand.putStringArrayListExtra(checkedPetFoodName, checkedPetFoodNameList);
                intentFoodBrand.putStringArrayListExtra(checkedPetFoodId, checkedPetFoodIdList);
                startActivityForResult(intentFoodBrand, requestCodePetFood);
                break;
            case R.id.confirm_text:
                confirm();
                break;
            case R.id.del_pet_iv:
                // Deletes on the server by the pet's pid; the outcome is reported to onPetDeleted.
                UserController.delPet(Global.getAccessToken(), mPet.getPid(),this);
                break;
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops. The order is
     * name, photo, breed, birth date, vaccine date when vaccinated, illness when history is yes,
     * weight, then food brand. A name of only spaces counts as empty.
     */
    private void confirm() {
        String name = pet_nickname_edit.getText().toString();
        String health = mHealthView.getText().toString();
        String weight = mWeightEditText.getText().toString();
        if (!TextUtils.isEmpty(name) && !name.trim().equals("")) {
            if (TextUtils.isEmpty(mPic)) {
                com.talnolin.base.utils.ToastUtils.show(PetFilingActivity.this.getApplicationContext(), "请选择宠物头像");
            } else if (TextUtils.isEmpty(varietyId)) {
                com.talnolin.base.utils.ToastUtils.show(PetFilingActivity.this.getApplicationContext(), "请选择品种");
            } else if (TextUtils.isEmpty(mBirth)) {
                com.talnolin.base.utils.ToastUtils.show(PetFilingActivity.this.getApplicationContext(), "请选择出生日期");
            } else if (vaccine_yes_radio_btn.isChecked() && TextUtils.isEmpty(mVaccinate)) {
                toast("请选择疫苗时间");
            } else if (medical_history_yes_radio_btn.isChecked() && TextUtils.isEmpty(health)) {
                toast("请选择病史");
            }else if (!TextUtils.isEmpty(weight) && !weight.trim().equals("") ) {
                if( TextUtils.isEmpty(petFoodBrandId) ){
                    com.talnolin.base.utils.ToastUtils.show(PetFilingActivity.this.getApplicationContext(), "请选择宠粮品牌");
                }else {

                    if (mPet != null) {
                        showDialog("正在修改...");
                    } else {
                        showDialog("正在添加...");
                    }
                    Lg.e("---varietyId---" + varietyId + "--petFoodBrandId---" + petFoodBrandId);

                    AjaxParams p = new AjaxParams();
                    p.put("token", Global.getAccessToken());
                    // If the file cannot be found, the exception is only logged and the request is
                    // still posted without a peticon part.
                    try {
                        p.put("peticon", new File(mPic));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    p.put("petname", name);
                    // Encodes the radio buttons as initPet decodes them, including petvaccine 0
                    // meaning vaccinated.
                    p.put("pettype", String.valueOf(dog_radio_btn.isChecked() ? 0 : 1));
                    p.put("petsex", String.valueOf(brother_radio_btn.isChecked() ? 0 : 1));
                    p.put("petvariety", varietyId);
                    p.put("petbirthday", mBirth);
                    p.put("petvaccine", String.valueOf(vaccine_yes_radio_btn.isChecked() ? 0 : 1));
                    p.put("petvaccinetime", vaccine_yes_radio_btn.isChecked() ? mVaccinate : "");
                    p.put("petprophylactic", String.valueOf(sterilization_yes_radio_btn.isChecked() ? 1 : 0));
                    p.put("petrepellent", String.valueOf(insect_yes_radio_btn.isChecked() ? 1 : 0));
                    p.put("petmedical", String.valueOf(medical_history_yes_radio_btn.isChecked() ? 1 : 0));
                    // An empty illness field sends a fixed placeholder text instead of an empty
                    // value.
                    p.put("petmedicalname", TextUtils.isEmpty(health) ? "没有" : health);
                    p.put("petweight", String.valueOf(mWeightEditText.getText()));

                    // pid is added only when editing; a new pet is posted to the same URL without
                    // it.
                    if (mPet != null) {
                        Lg.e("--------mPet != null---------");
                        p.put("pid", mPet.getPid());
                    }
                    p.put("petfood", petFoodBrandId);
                    FinalHttp fh = new FinalHttp();
                    fh.post(URLS.PET_Add, p, new AjaxCallBack<String>() {

                        // On network failure, the progress dialog is closed and the message
                        // depends on whether a pet was being edited.
                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            Lg.e("----请求异常信息-----" + t.getMessage() + "---errorNo---" + errorNo + "---strMsg---" + strMsg);
                            dismissDialog();
                            toast(mPet != null ? "修改宠物失败" : "添加宠物失败");
                        }

                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);

                            Lg.e("----请求返回的数据---json------" + s);
                            jsonParse(s);
                        }
                    });
                }
            }else {
                com.talnolin.base.utils.ToastUtils.show(PetFilingActivity.this.getApplicationContext(), "请输入体重");
            }

        } else {
            com.talnolin.base.utils.ToastUtils.show(PetFilingActivity.this.getApplicationContext(), "请输入宠物名称");
        }
    }

    /**
     * Closes the progress dialog, then reads the server reply. Success needs code 0 and non-null
     * data. Any other reply toasts the server message and code and keeps the form open.
     */
    private void jsonParse(String s) {
        dismissDialog();
        BaseMode data = JSON.parseObject(s, BaseMode.class);
        Lg.e("----data---" + data.toString());
        if (data.code == 0 && data.data != null) {
            // data.data is converted to text and parsed again so the "pet" member can be read as a
            // Pet.
            JSONObject jsonObject = JSON.parseObject(data.data.toString());
            Pet pet = JSON.parseObject(jsonObject.getString("pet"), Pet.class);

            if (mPet != null) {
                toast("修改宠物成功");
            } else {
                toast("添加宠物成功");
            }

            Lg.e(this, String.valueOf(pet));
            // Falls back to the pet passed in if the reply carries none, so the caller still gets
            // a value.
            if (pet == null) {
                pet = mPet;
                Lg.e(this, "pet==null");
            }
            // Only the edit flow returns the pet with RESULT_OK; registration flow just finishes
            // and opens the next screen.
            if (!mReg) {
                Intent intent = new Intent();
                intent.putExtra("pet", pet);
                setResult(RESULT_OK, intent);
            }
            finish();
        } else {
            if (mPet != null) {
                toast("修改宠物失败：" + data.msg + ",code:" + data.code);
            } else {
                toast("添加宠物失败：" + data.msg + ",code:" + data.code);
            }

        }
    }

    /**
     * Handles the delete outcome by its code. Code 0 removes the pet from PetController and
     * MyPetFragment.pets and closes. Code 1 means the id was not found. Any other code is a
     * general failure.
     */
    public void onPetDeleted( APIEvent event ){
        int code = event.getData().getCode();
        if( code == 0 ){
            toast("删除宠物成功");
            PetController.delPet(mPet);
            MyPetFragment.pets.remove(mPet);
            finish();
        }else if( code == 1 ){
            toast("删除宠物失败，未找到该宠物ID");
        }else {
            toast("删除宠物失败");
        }
    }

    /**
     * Both date pickers show dates without hour or minute; the health options come from
     * R.array.health.
     */
    private void initPicker() {

        mBirthTimePicker = new DatePopupWindow(this, DatePopupWindow.Type.NO_HOUR_MIN);
        mVaccinateTimePicker = new DatePopupWindow(this, DatePopupWindow.Type.NO_HOUR_MIN);
        mHealths = arrayToList(R.array.health);
        mHealthPicker = new OptionsPopupWindow(this);
        mHealthPicker.setPicker(mHealths);
        mBirthTimePicker.setOnTimeSelectListener(mBirthSelectListener);
        mVaccinateTimePicker.setOnTimeSelectListener(mVaccinateSelectListener);
        mHealthPicker.setOnoptionsSelectListener(mHealthSelectListener);
    }

    private AdapterView.OnItemClickListener mHealthClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tag is the row text set in getView; padding rows have an empty tag, so tapping
            // them does nothing.
            String tag = (String) view.getTag();
            if(!TextUtils.isEmpty(tag)){
                mHealthView.setText(tag);
                dismissDialog(healthDialog);
            }
        }
    };

    private DatePopupWindow.OnTimeSelectListener mBirthSelectListener = new DatePopupWindow.OnTimeSelectListener() {
        @Override
        public void onTimeSelect(Date date) {
            // Dates later than now are rejected with a toast, leaving the previous value
            // unchanged.
            if( date.getTime() > new Date().getTime() ){
                toast("请选择正确的日期");
            }else {
                mBirth = GeneralUtils.getYMDDate(date);
                birthday_text.setText(mBirth);
            }
        }
    };

    private DatePopupWindow.OnTimeSelectListener mVaccinateSelectListener = new DatePopupWindow.OnTimeSelectListener() {
        @Override
        public void onTimeSelect(Date date) {
            // Same future-date check as the birth picker, writing mVaccinate and its label
            // instead.
            if( date.getTime() > new Date().getTime() ){
                toast("请选择正确的日期");
            }else {
                mVaccinate = GeneralUtils.getYMDDate(date);
                vaccinate_time_text.setText(mVaccinate);
            }
        }
    };

    private OptionsPopupWindow.OnOptionsSelectListener varietyNameSelectListener = new OptionsPopupWindow.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3) {
            varietyName = mVarieties.get(options1);
            varieties_text.setText(varietyName);
        }
    };

    private OptionsPopupWindow.OnOptionsSelectListener mHealthSelectListener = new OptionsPopupWindow.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3) {
            // options1 indexes mHealths, the list built from R.array.health in initPicker.
            mHealthView.setText(mHealths.get(options1));
        }
    };

    /**
     * Copies a string-array resource into a new mutable list in resource order.
     */
    private ArrayList<String> arrayToList(int array) {
        String[] stringArray = getResources().getStringArray(array);
        ArrayList<String> values = new ArrayList<String>();
        for (String value : stringArray) {
            values.add(value);
        }
        return values;
    }

    /**
     * Feeds the options dialog with the given strings plus blank rows, storing each row's text as
     * its tag for the click listener.
     */
    private class ArrayItemAdapter extends BaseAdapter{
        private String[] arrays;
        private ListView listView;

        public ArrayItemAdapter(String[] arrays,ListView listView) {
            this.arrays = arrays;
            this.listView = listView;
        }

        @Override
        public int getCount() {
            // For example, 5 items give 17 rows: positions 0 to 5 are blank, 6 to 10 are items,
            // and 11 to 16 are blank.
            return arrays.length + 12;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only newly inflated rows are rescaled by ViewUtils; recycled rows were already
            // scaled.
            if( convertView == null ){
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_options,null);
                ViewUtils.relayoutViewHierarchy(convertView);
            }
            // six blank rows pad the list above and below the real items
            position -= 6;
            String s = "";
            // For example, row 8 becomes index 2 and shows arrays[2]; rows outside the range show
            // an empty string.
            if( position >= 0 && position < arrays.length ){
                s = arrays[position];
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text);
            textView.setText(s);
            convertView.setTag(s);
            return convertView;
        }
    }

}
