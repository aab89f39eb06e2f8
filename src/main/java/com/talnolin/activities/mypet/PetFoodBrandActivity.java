/*
 * Lets the user pick up to three pet food brands from an alphabetically indexed, searchable list.
 * The brand list for the current pet type, taken from PetFilingActivity.type, is read from a
 * SharedPreferences cache or fetched from the server. It is then passed through setData, which
 * builds SortModel copies with pinyin section letters and initials, sorts them and installs a new
 * adapter. Clicks toggle entries in the static name and id lists, which start from the launching
 * intent's extras; the result intent carries no data, so the caller reads these lists. The side
 * bar jumps to a letter section and the search box re-filters the loaded list.
 */
package com.talnolin.activities.mypet;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chongguanjia.R;
import com.talnolin.activities.BaseActivityLB;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.SPUtils;
import com.talnolin.hardcore.URLS;
import com.sortlistview.CharacterParser;
import com.sortlistview.ClearEditText;
import com.sortlistview.PinyinComparator;
import com.sortlistview.SideBar;
import com.sortlistview.SortAdapterPetFoodBrand;
import com.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 宠粮品牌页面
 */
public class PetFoodBrandActivity extends BaseActivityLB {
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapterPetFoodBrand adapter;
    private ClearEditText mClearEditText;

    private TextView titleText;
    //汉字转换成拼音的类
    private CharacterParser characterParser;
    /**
     * Holds the sorted, pinyin-annotated list once setData has run; filterData searches it, and it
     * is empty until brands load.
     */
    private List<SortModel> sourceDateList = new ArrayList<SortModel>();
    //根据拼音来排列ListView里面的数据类
    private PinyinComparator pinyinComparator;
    private List<String> listAllFirStrings = new ArrayList<String>();
    List<String> listChar = new ArrayList<String>();

    /**
     * Read once when the activity object is created; 1 selects dog brands and 2 cat brands, the
     * same value sent to the server as the type parameter.
     */
    private int type = PetFilingActivity.type;  //猫狗种类的保存信息
    private int dog = 1;
    private int cat = 2;


    //用于保存这次打开App的时候用户选的品牌序列
    public static ArrayList<String> checkedPetFoodNameList = new ArrayList<String>();
    public static ArrayList<String> checkedPetFoodIdList = new ArrayList<String>();

    //传进来需要展示已选品牌的ID序列和值序列
    public static final String checkedPetFoodName = "checkedPetFoodName";
    public static final String checkedPetFoodId = "checkedPetFoodId";
    public static String SORT_MODLE_KEY = "sortModle";

    private String string;

    @Override
    protected Object setTitle() {
        return "宠粮品牌";
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_varieties_pet;
    }

    @Override
    public void initView() {
        intent = getIntent();

        sortListView = (ListView) findViewById(R.id.sortListView);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        titleText = (TextView) findViewById(R.id.title_text);

        sideBar = (SideBar) findViewById(R.id.sideBar);
        dialog = (TextView) findViewById(R.id.dialog);
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        //设置右侧字母索引的提示框
        sideBar.setTextView(dialog);
        // These replace the static lists with the caller's lists, so a selection left over from an
        // earlier visit is discarded.
        checkedPetFoodNameList = intent.getStringArrayListExtra(checkedPetFoodName);
        checkedPetFoodIdList = intent.getStringArrayListExtra(checkedPetFoodId);

        for (int i = 0; i < checkedPetFoodNameList.size(); i++) {
            Lg.e("--常用狗粮---" + checkedPetFoodNameList.get(i) + "--------" + checkedPetFoodIdList.get(i));
        }
    }

    @Override
    public void getJSONByRequest(boolean isRefresh) {

        // Both caches hold the complete server response last stored by jsonParse, so they are
        // parsed exactly like a fresh response.
        String dogJson = SPUtils.get(PetFoodBrandActivity.this, "pet_food_brand_dog", "").toString();
        String catJson = SPUtils.get(PetFoodBrandActivity.this, "pet_food_brand_cat", "").toString();
        if (type == dog && !TextUtils.isEmpty(dogJson)) {
            // Response shape: an object whose "data" field holds "petfoodtypes", a JSON array of
            // brands.
            sourceDateList = JSON.parseArray(JSON.parseObject(JSON.parseObject(dogJson).getString("data")).getString("petfoodtypes"), SortModel.class);
            // A cache is only used when its first brand has a name; otherwise the same request is
            // sent as for an empty cache.
            if (sourceDateList != null && sourceDateList.size() > 0 && !TextUtils.isEmpty(sourceDateList.get(0).getName())) {
                for (int i = 0; i < sourceDateList.size(); i++) {
                    Lg.e("---缓存的狗粮品牌数据为----" + sourceDateList.get(i).toString());
                }
                setData(sourceDateList);
            } else {
                getJsonFromNetwork(URLS.GET_VarietiesPetFood + "type=" + type);
            }
        } else if (type == cat && !TextUtils.isEmpty(catJson)) {
            sourceDateList = JSON.parseArray(JSON.parseObject(JSON.parseObject(catJson).getString("data")).getString("petfoodtypes"), SortModel.class);
            if (sourceDateList != null && sourceDateList.size() > 0
                    && !TextUtils.isEmpty(sourceDateList.get(0).getName())) {
                for (int i = 0; i < sourceDateList.size(); i++) {
                    Lg.e("---缓存的猫粮品牌数据为----" + sourceDateList.get(i).toString());
                }

                setData(sourceDateList);
            } else {
                getJsonFromNetwork(URLS.GET_VarietiesPetFood + "type=" + type);
            }
        } else {
            //type=1 dog   type=2 cat
            getJsonFromNetwork(URLS.GET_VarietiesPetFood + "type=" + type);
        }

    }

    @Override
    public void jsonParse(String json, boolean isRefresh, int requestCount) {
        // A missing "data" object leaves the list null, which skips caching; setData then shows an
        // empty list.
        JSONObject data = JSON.parseObject(json).getJSONObject("data");
        sourceDateList = data == null ? null : JSON.parseArray(data.getString("petfoodtypes"), SortModel.class);
        // Any type other than dog is cached under the cat key.
        if (sourceDateList != null) {
            if (type == dog) {
                SPUtils.put(this, "pet_food_brand_dog", json);
            } else {
                SPUtils.put(this, "pet_food_brand_cat", json);
            }
        }
        setData(sourceDateList);
    }


    @Override
    public void setListener() {
        //点击
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped row's holder is updated directly, so the check mark changes without
                // refreshing the adapter.
                SortAdapterPetFoodBrand.ViewHolder viewHolder = (SortAdapterPetFoodBrand.ViewHolder) view.getTag();
                SortModel sortModel = adapter.getItem(position);
                // Membership is decided by name, so two brands with the same name count as one
                // selection.
                if (checkedPetFoodNameList.contains(sortModel.getName())) {
                    checkedPetFoodNameList.remove(sortModel.getName());
                    checkedPetFoodIdList.remove(sortModel.getId());
                    viewHolder.checked_rbtn.setChecked(false);
                    viewHolder.checked_rbtn.setVisibility(View.GONE);
                    Lg.e("----移除---" + sortModel.toString());
                } else {
                    Lg.e("---添加----" + sortModel.toString());
                    // A fourth pick is refused with a toast, while removing a selected brand
                    // always works.
                    if (checkedPetFoodNameList.size() < 3) {
                        checkedPetFoodNameList.add(sortModel.getName());
                        checkedPetFoodIdList.add(sortModel.getId());
                        viewHolder.checked_rbtn.setChecked(true);
                        viewHolder.checked_rbtn.setVisibility(View.VISIBLE);
                    } else {
                        toastShort("最多选择3个品牌");
                    }
                }
                for (int i = 0; i < PetFilingActivity.checkedPetFoodNameList.size(); i++) {
                    Lg.e(PetFilingActivity.checkedPetFoodNameList.size() + "---sortModel-----" + PetFilingActivity.checkedPetFoodNameList.get(i).toString());
                }

            }
        });
        clickRight_tv(android.R.string.ok, new View.OnClickListener() {//保存按钮的监听
            @Override
            public void onClick(View view) {
                // Confirming needs at least one brand; the result intent carries nothing, and the
                // caller reads the static lists.
                if (checkedPetFoodNameList.size() == 0) {
                    toastShort("请先选择宠粮品牌");
                } else {
                    intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        //右侧字母索引的触摸监听，跳转到对应首字母的位置
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter != null) {//当adapter为空的时候（网络没访问到）会崩溃。
                    // Returns -1 when no brand has that section letter, in which case the list
                    // stays where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }
            }
        });

        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every edit, including clearing the box, which restores the
                // full list.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 为ListView填充数据
     */
    private void setData(List<SortModel> date) {
        // Replaces the loaded list with annotated copies; a null input yields an empty list.
        sourceDateList = filledData(date);

        // 根据a-z进行排序源数据
        Collections.sort(sourceDateList, pinyinComparator);
        // A new adapter is created on every load, so filterData always updates the adapter that
        // belongs to the current list.
        adapter = new SortAdapterPetFoodBrand(this, sourceDateList);
        sortListView.setAdapter(adapter);
        if (sourceDateList.size() > 0) {
            // The title shows the first brand after sorting, not the page name returned by
            // setTitle.
            titleText.setText(sourceDateList.get(0).getName());
        }
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(List<SortModel> date) {
        // Builds new SortModel objects carrying only name, id and image plus the derived sort
        // fields, leaving the parsed objects untouched.
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; date != null && i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date.get(i).getName());
            sortModel.setId(date.get(i).getId());
            sortModel.setImage(date.get(i).getImage());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date.get(i).getName());  //获取汉字的拼音
            // The section letter is the upper-cased first letter of the whole name's pinyin; for
            // example, pinyin "huangjia" gives "H".
            String sortString = pinyin.substring(0, 1).toUpperCase();   //获取首字母


            String string = "";
            for (int j = 0; j < date.get(i).getName().length(); j++) {
                // Collects the first pinyin letter of each character separately, so a
                // two-character name whose characters read "huang" and "jia" gets "hj"; these
                // initials stay lower case.
                string = string + characterParser.getSelling(date.get(i).getName().subSequence(j, j + 1).toString()).substring(0, 1);
            }
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
                sortModel.allFirstLetter = string;
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }

        return mSortList;

    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty query shows the full source list itself rather than a copy.
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : sourceDateList) {
                String name = sortModel.getName();
                // A brand matches when the query occurs anywhere in its initials or its name, or
                // when its full pinyin begins with the query; all three tests are case-sensitive,
                // so "HJ" does not match the initials "hj".
                if (sortModel.allFirstLetter.indexOf(filterStr) > -1 || name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The existing adapter is updated instead of being replaced; there is none before the
        // brands have loaded.
        if (adapter != null) {
            adapter.updateListView(filterDateList);
        }
    }
}
