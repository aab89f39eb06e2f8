/*
 * Shows one pet's medical records, loaded page by page from the server. Each row can be swiped to
 * delete it or tapped to open it in the record form, and a title icon deletes all of them.
 * getJSONByRequest notes whether a request is a refresh and asks PetController for the current
 * page. onGetData then replaces or extends the rows. Pull-to-refresh and a RESULT_OK return reset
 * page to 1, and stopping a scroll at the last row asks for the next page. Deleting the last
 * remaining record, or all records, finishes with RESULT_OK.
 */
package com.talnolin.activities.mypet;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.BaseActivityLB;
import com.talnolin.base.CommonAdapter;
import com.talnolin.base.ViewHolder;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.ScreenUtils;
import com.talnolin.controllers.PetController;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.vo.Pet;
import com.talnolin.vo.apis.MedicalRecordObj;
import com.squareup.picasso.Picasso;
import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.SwipeMenuCreator;
import com.swipemenulistview.SwipeMenuItem;
import com.swipemenulistview.SwipeMenuListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MedicalRecordManagementDetailsActivity extends BaseActivityLB {

	/**
	 * The list the current adapter was built on; each refresh replaces it with the response's list
	 * rather than clearing it.
	 */
	List<MedicalRecordObj> recordList = new ArrayList<>();
	SwipeMenuListView lv_public;

	Pet pet;
	CommonAdapter<MedicalRecordObj> adapter;
	ImageView big_iv;
	CircleImageView circle_iv;
	TextView desc_tv;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Row position of the single delete in flight, read back in onDelResult.
	 */
	int index;
	public static String RECORD = "MedicalRecordObj";
	/**
	 * Carried from the request to onGetData, which decides by it whether to replace or append.
	 */
	boolean isRefresh;
	/**
	 * Bundle key for the picture URL list given to the record form.
	 */
	public static String PIC_URLS = "picURLS";
	/**
	 * Grows by "id," each time a row is bound and is only logged.
	 */
	StringBuilder recordId = new StringBuilder();

	ArrayList<String> picUrls = new ArrayList<>();
	/**
	 * One-based page number sent with each request.
	 */
	int page = 1;

	@Override
	protected Object setTitle()
	{
		return "查看病历";
	}

	@Override
	protected int setContentView()
	{
		return R.layout.activity_medical_record_management_details;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Lg.e("--onActivityResult---");
			// Reloads from the first page, as pull-to-refresh does.
			page = 1;
			getJSONByRequest(true);
		}
	}

	@Override
	public void initView()
	{
		intent = getIntent();
		// The PET extra is required: pet is used straight away and by every request.
		pet = intent.getExtras().getParcelable(MedicalRecordManagementActivity.PET);
		big_iv = (ImageView) findViewById(R.id.big_iv);
		circle_iv = (CircleImageView) findViewById(R.id.circle_iv);

		desc_tv = aQuery.id(R.id.desc_tv).text(pet.getPetdesc()).getTextView();

		findViewById(R.id.ll_right).setVisibility(View.GONE);
		Picasso.with(this).load(pet.getPeticon()).into(circle_iv);

		findViewById(R.id.ll_right).setVisibility(View.GONE);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
		lv_public = (SwipeMenuListView) findViewById(R.id.listView);
		// Each row gets one delete item, 90dp wide on a red background.
		SwipeMenuCreator creator = new SwipeMenuCreator()
		{
			@Override
			public void create(SwipeMenu menu)
			{
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(ScreenUtils.dp2px(MedicalRecordManagementDetailsActivity.this, 90));
				deleteItem.setIcon(R.drawable.clear_ic);
				menu.addMenuItem(deleteItem);
			}
		};
		lv_public.setMenuCreator(creator);
		lv_public.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
		{
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index)
			{
				// remember the row so onDelResult removes the right record
				MedicalRecordManagementDetailsActivity.this.index = position;
				showDialog("正在删除");
				// Reads the id through the adapter, so a page must already have been shown.
				PetController.delMedicalRecord(MedicalRecordManagementDetailsActivity.this, Global.getAccessToken(), adapter.getItem(position).id);
			}
		});

	}

	@Override
	public void setListener()
	{
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				Lg.e("------ page = 1;---");
				page = 1;
				getJSONByRequest(true);
			}
		});

		lv_public.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				switch (scrollState)
				{
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						Lg.v("已经停止：SCROLL_STATE_IDLE");
						// The next page is asked for when the last row is visible after scrolling
						// stops; for example, with 10 rows and last visible position 9, page goes
						// from 1 to 2. Each further stop at the bottom advances page again.
						if(view.getLastVisiblePosition() == view.getCount() - 1)
						{
							page++;
							getJSONByRequest(false);
						}
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						Lg.v("正在滚动：SCROLL_STATE_TOUCH_SCROLL");
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						Lg.v("开始滚动：SCROLL_STATE_FLING");
						break;
					default:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int i, int count, int total)
			{
			}
		});

		lv_public.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				MedicalRecordObj item = (MedicalRecordObj) adapterView.getItemAtPosition(i);
				// images is a ";"-separated URL list. Without a ';' the form gets no pictures.
				picUrls = new ArrayList<>();
				if(!TextUtils.isEmpty(item.images) && item.images.contains(";"))
				{
					String[] strings = item.images.split(";");
					picUrls = new ArrayList<>(Arrays.asList(strings));
				}
				// The form gets a list holding only this pet.
				ArrayList<Pet> pet_list = new ArrayList<>();
				pet_list.add(pet);
				bundle = new Bundle();
				bundle.putParcelableArrayList(MedicalRecordManagementActivity.PET_LIST, pet_list);
				bundle.putParcelable(RECORD, item);
				bundle.putStringArrayList(PIC_URLS, picUrls);
				// Request code 1; a RESULT_OK return reloads from page 1 through onActivityResult.
				forward(NewRecordsActivity1.class, 1, bundle);
			}
		});
	}

	@Override
	public void getJSONByRequest(boolean isRefresh)
	{
		// Stored so onGetData can tell a refresh from a later page.
		this.isRefresh = isRefresh;
		showDialog("加载中");
		PetController.getMedicalRecordDetails(Global.getAccessToken(), pet.getPid(), page, this);
	}

	/**
	 * On code 0, removes the row remembered in onMenuItemClick. If no rows remain, the screen
	 * closes with RESULT_OK so the pet list can reload. Any other code only shows a toast.
	 */
	public void onDelResult(APIEvent e)
	{
		dismissDialog();
		APIData data = e.getData();
		Lg.e("---删除结果-----"+data.toString());
		if(data.getCode() == 0)
		{
			recordList.remove(index);
			adapter.notifyDataSetChanged();
			toastShort("删除成功");
			if(adapter != null && adapter.getCount() == 0)
			{
				Lg.e("---删除结果-----");

				setResult(RESULT_OK);
				finish();
			}
		}
		else
		{
			toastShort("删除失败");
		}
	}

	public void onGetData(APIEvent e)
	{
		// The spinner and dialog are stopped first, whatever the result code.
		refreshLayout.setRefreshing(false);
		dismissDialog();
		APIData<Pet> data = e.getData();
		if(data.getCode() == 0)
		{
			Lg.e("--data--" + data.toString());
			// A refresh replaces recordList with this response's records and builds a new adapter
			// around it; a later page's records are added to the adapter on screen.
			List<MedicalRecordObj> records = data.getData().medicalrecords;
			for(MedicalRecordObj r : records)
			{
				Lg.e("---MedicalRecordObj-" + r.toString());
			}
			if(isRefresh)
				recordList = records;
			if(isRefresh)
			adapter = new CommonAdapter<MedicalRecordObj>(this, recordList, R.layout.item_record_details)
			{
				@Override
				public void convert(ViewHolder holder, MedicalRecordObj item)
				{
					// Appends on every bind, so rows scrolled back into view are added again.
					recordId.append(item.id + ",");
					Lg.e("----recordId---" + recordId.toString());
					holder.setText(R.id.disease_tv, "病症 : " + item.disease);
					holder.setText(R.id.disease_time_tv, "发病时间 : " + item.attackdate);
					holder.setText(R.id.hospitalizing_time_tv, "就医时间 : " + item.seedoctor);
					holder.setText(R.id.hospital_tv, "就医医院 : " + item.hospital);
					// For "a.jpg;b.jpg" the row shows a.jpg and a tap opens both pictures starting
					// at index 0. Without a ';' the whole field is passed as a single URL.
					if(!TextUtils.isEmpty(item.images) && item.images.contains(";"))
					{
						final String[] strings = item.images.split(";");
						holder.setImageByUrl(R.id.big_iv, strings[0], new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								GoBigPicAct(MedicalRecordManagementDetailsActivity.this, 0, strings);
							}
						});
					}
					else
					{
						holder.setImageByUrl(R.id.big_iv, item.images);

					}
				}

			};
			if(isRefresh)
				lv_public.setAdapter(adapter);
			else
				adapter.addMore(records);

			// The delete-all icon is only set up once at least one record is on screen.
			if(adapter.getCount() == 0)
			{
				Lg.e("-----adapter.getCount() == 0------");
			}
			else
			{
				clickRight_iv(R.drawable.clear_ic, new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						showToastPop();
					}
				});

			}
		}
		else
		{
			toastShort("获取数据失败");
		}

	}

	/**
	 * A full-screen, focusable confirmation popup: cancel just closes it, and ok deletes every
	 * record of this pet by its pid.
	 */
	private void showToastPop()
	{
		View view = getLayoutInflater().inflate(R.layout.logout_layout_pop, null);
		final PopupWindow pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

		pop.setAnimationStyle(R.style.AlertDialogStyle);
		// Anchored at 0,0 on the first child of the content view, since the popup fills the screen
		// anyway.
		pop.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.NO_GRAVITY, 0, 0);
		view.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pop.dismiss();
			}
		});

		view.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDialog("删除中");
				pop.dismiss();
				PetController.delAllMedicalRecord(MedicalRecordManagementDetailsActivity.this, Global.getAccessToken(), pet.getPid());
			}
		});


	}

	/**
	 * On code 0, returns RESULT_OK so the pet list reloads its pets; any other code only shows a
	 * toast.
	 */
	public void onDelAllResult(APIEvent e)
	{

		dismissDialog();
		APIData<Pet> data = e.getData();
		Lg.e("--onDelAllResult--" + data.getCode());
		if(data.getCode() == 0)
		{
			toastShort("全部删除成功");
			setResult(RESULT_OK);
			finish();
			finish();
		}
		else
		{
			toastShort("删除失败");
		}
	}
}
