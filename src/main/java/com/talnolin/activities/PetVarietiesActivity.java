/*
 * Shows a searchable, letter-indexed list of dog or cat breeds and returns the tapped breed to the
 * caller with RESULT_OK, as a SortModel extra under SORT_MODLE_KEY. Breed data comes from the
 * reply cached in SPUtils for the species, or from the network when there is no cache or its first
 * entry has no name; jsonParse and onGetData both hand their lists to setData. setData rebuilds
 * each entry through filledData, which adds the pinyin sort letter and the initials string, then
 * sorts by pinyin and installs a new SortAdapter. The side bar jumps to a letter's first row, and
 * the search field filters the sorted list.
 */
package com.talnolin.activities;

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
import com.talnolin.activities.mypet.PetFilingActivity;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.SPUtils;
import com.talnolin.hardcore.URLS;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.vo.Pet;
import com.sortlistview.CharacterParser;
import com.sortlistview.ClearEditText;
import com.sortlistview.PinyinComparator;
import com.sortlistview.SideBar;
import com.sortlistview.SortAdapter;
import com.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 宠物品种选择界面
 *
 */
public class PetVarietiesActivity extends BaseActivityLB{
	
	/**
	 * Extra key under which the tapped SortModel is put into the result intent.
	 */
	public static String SORT_MODLE_KEY = "sortModle"; //给品种选择界面的key
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;
	
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	
	/**
	 * Holds the full filled and sorted list after each load; filterData always filters from it,
	 * not from what the adapter currently shows.
	 */
	private List<SortModel> sourceDateList=new ArrayList<SortModel>();
	
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private TextView titleText;		 //用于显示title
	
	private List<String> listAllFirStrings = new ArrayList<String>();
	
	/**
	 * Read from PetFilingActivity's static field once, when this activity is constructed; any
	 * value other than 1 or 2 always goes to the network.
	 */
	private int type = PetFilingActivity.type; //狗是1，猫是2
	private int dog = 1;
	private int cat = 2;
	
	@Override
	protected Object setTitle() {
		return "宠物品种";
	}

	@Override
	protected int setContentView() {
		return R.layout.activity_varieties_pet;
	}

	@Override
	public void initView() {
		sortListView = (ListView) findViewById(R.id.sortListView);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		titleText = (TextView) findViewById(R.id.title_text);
		sideBar = (SideBar) findViewById(R.id.sideBar);
		dialog = (TextView) findViewById(R.id.dialog);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		sideBar.setTextView(dialog);
	}

	@Override
	public void getJSONByRequest(boolean isRefresh) {
		//优先使用缓存的品种数据，没有时再从网络获取
		String dogStr = SPUtils.get(this, "pet_variety_dog", "").toString();
		String catStr = SPUtils.get(this, "pet_variety_cat", "").toString();
		if (type == dog && !TextUtils.isEmpty(dogStr)) {
			// The cache holds the whole reply, so the breed array is reached through data and then
			// pettypes.
			sourceDateList = JSON.parseArray(JSON.parseObject(JSON.parseObject(dogStr).getString("data")).getString("pettypes"), SortModel.class);
			// The cache counts only if the list is non-empty and its first entry has a name;
			// otherwise the breeds are fetched again.
			if (sourceDateList != null && sourceDateList.size() > 0 && !TextUtils.isEmpty(sourceDateList.get(0).getName())) {
				for (int i = 0; i < sourceDateList.size(); i++) {
					Lg.e("---缓存的狗品种数据为----" + sourceDateList.size() + "----" + sourceDateList.get(i).toString());
				}
				setData(sourceDateList);
			} else {
				// The species type, 1 or 2, is appended to the URL as the type parameter.
				getJsonFromNetwork(URLS.GET_VarietiesPet + "type=" + type);
			}
		} else if (type == cat && !TextUtils.isEmpty(catStr)) {
			sourceDateList = JSON.parseArray(JSON.parseObject(JSON.parseObject(catStr).getString("data")).getString("pettypes"), SortModel.class);
			if (sourceDateList != null && sourceDateList.size() > 0 && !TextUtils.isEmpty(sourceDateList.get(0).getName())) {
				for (int i = 0; i < sourceDateList.size(); i++) {
					Lg.e("---缓存的猫品种数据为----" + sourceDateList.get(i).toString());
				}
				setData(sourceDateList);
			} else {
				getJsonFromNetwork(URLS.GET_VarietiesPet + "type=" + type);
			}
		} else {
			getJsonFromNetwork(URLS.GET_VarietiesPet + "type=" + type);
		}
	}

	@Override
	public void jsonParse(String json, boolean isRefresh) {
		// The raw json is cached only after parsing and setData succeed; a parse exception or a
		// reply without data skips caching.
		JSONObject data = JSON.parseObject(json).getJSONObject("data");
		// A reply without data gives setData a null list, which shows an empty list.
		sourceDateList = data == null ? null : JSON.parseArray(data.getString("pettypes"), SortModel.class);
		setData(sourceDateList);
		if (data == null) {
			return;
		}
		// The full reply is stored so getJSONByRequest can follow the same data and pettypes path;
		// any type other than dog is stored under the cat key.
		if (type == dog) {
			SPUtils.put(this, "pet_variety_dog", json);
		} else {
			SPUtils.put(this, "pet_variety_cat", json);
		}
	}

	@Override
	public void setListener() {
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position refers to the list the adapter currently shows, which may be
				// filtered.
				SortModel sortModel = (SortModel) adapter.getItem(position);
				Lg.e("---点击的宠物品种---" + sortModel.toString());
				intent = new Intent();
				intent.putExtra(SORT_MODLE_KEY, sortModel);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
		{

			@Override
			public void onTouchingLetterChanged(String s)
			{
				// 该字母首次出现的位置
				if (adapter != null)
				{
					// getPositionForSection returns -1 when no entry has that sort letter, and the
					// list then stays where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1)
					{
						sortListView.setSelection(position);
					}
				}

			}
		});
		mClearEditText.addTextChangedListener(new TextWatcher() {
			
			//接口回调函数
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				//当edittext改变的时候会回调该方法
				filterData(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				
			}
		});
	}
	
	public void onGetData(APIEvent event){
		Lg.e("-----获取宠物品种的返回数据---1---" + event.toString());
		APIData<Pet> data = event.getData();
		Lg.e("-----获取宠物品种的返回数据---2---" + data.getCode() + "---" + data.getData().toString());
		// Code 0 means success; other codes leave the list unchanged, and this path writes no
		// cache.
		if(data.getCode() == 0){
			List<SortModel> list = data.getData().pettypes;
			setData(list);
		}
	}

	private void setData(List<SortModel> data)
	{
		if(data != null && data.size() > 0){
			for(int i=0;i<data.size();i++){
				Lg.e("----品种数据----"+data.size()+"-----"+ data.get(i).toString());
			}
		}else{
			Lg.e("-------数据为空------");
		}
		// The null check above only logs; filledData makes a null list empty.
		sourceDateList = filledData(data);
		//根据a-z进行排序源数据
		Collections.sort(sourceDateList, pinyinComparator);
		// A new adapter is built on every load. Typing before any data arrives filters nothing.
		adapter = new SortAdapter(this, sourceDateList);
		sortListView.setAdapter(adapter);
		// The title shows the first name in pinyin order.
		if(sourceDateList.size() > 0){
			titleText.setText(sourceDateList.get(0).getName());
		}
		
	}

	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(List<SortModel> date)
	{
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; date != null && i < date.size(); i++)
		{
			SortModel sortModel = new SortModel();
			sortModel.setName(date.get(i).getName());
			sortModel.setId(date.get(i).getId());
			sortModel.setImage(date.get(i).getImage());
			//汉字转换成拼音
			String pinyin = characterParser.getSelling(date.get(i).getName());
			// The sort letter is the uppercased first letter of the full pinyin; a name whose
			// pinyin is jinmao gets J.
			String sortString = pinyin.substring(0, 1).toUpperCase();
			//抽取整串汉字的首字母
			String string = "";
			// Takes the first pinyin letter of each character, so two characters with pinyin jin
			// and mao give jm; it is not uppercased.
			for(int j=0;j<date.get(i).getName().length();j++){
				String sub = characterParser.getSelling(date.get(i).getName().subSequence(j, j+1).toString()).substring(0, 1);
				string = string + sub;
				
			}
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]"))
			{
				sortModel.setSortLetters(sortString.toUpperCase());
				sortModel.allFirstLetter = string;
			}
			else
			{
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr 输入框中的值
	 */
	private void filterData(String filterStr)
	{
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		// An empty filter shows the full list again, sorting sourceDateList itself.
		if (TextUtils.isEmpty(filterStr))
		{
			filterDateList = sourceDateList;
		}
		else
		{
			filterDateList.clear();
			for (SortModel sortModel : sourceDateList)
			{
				String name = sortModel.getName();
				//首字母串包含输入的数据 sortModel.allFirstLetter.indexOf(filterStr)>-1
				//或者名称包含输入的数据  name.indexOf(filterStr.toString())
				//或者名称的拼音以输入的数据开头 characterParser.getSelling(name).startsWith(filterStr.toString())
				//都可以
				if (sortModel.allFirstLetter.indexOf(filterStr)>-1 || name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString()))
				{
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		if (adapter != null)
		{
			adapter.updateListView(filterDateList);
		}
	}
}
