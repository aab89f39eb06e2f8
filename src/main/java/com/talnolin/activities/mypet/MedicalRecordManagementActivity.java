/*
 * Lists the pets that have a medical record (isexistmedicalrecord == 1); tapping a row opens that
 * pet's records in MedicalRecordManagementDetailsActivity. initView filters the pets passed in
 * under PET_LIST, and any later message to the static handler rebuilds the rows from
 * MyPetFragment.pets. Whenever the source list is null or empty, PetFilingActivity is opened under
 * PET_FILING. A successful filing adds the pet to PetController, MyPetFragment.pets and petList.
 * The title button forwards the unfiltered petList to NewRecordsActivity1 to create a record.
 */
package com.talnolin.activities.mypet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.chongguanjia.R;
import com.talnolin.activities.BaseActivityLB;
import com.talnolin.base.CommonAdapter;
import com.talnolin.base.ViewHolder;
import com.talnolin.base.utils.Lg;
import com.talnolin.controllers.PetController;
import com.talnolin.fragment.MyPetFragment;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.views.RoundedTransformation;
import com.talnolin.vo.Pet;
import com.talnolin.vo.apis.MedicalRecordObj;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MedicalRecordManagementActivity extends BaseActivityLB {

	/**
	 * Every pet handed to the new-record form, unfiltered: the PET_LIST extra at first, then a
	 * copy of MyPetFragment.pets after a filing.
	 */
	ArrayList<Pet> petList = new ArrayList<>();
	/**
	 * The filtered rows the adapter is built on; only ever cleared and refilled, never reassigned.
	 */
	ArrayList<Pet> pets = new ArrayList<>();
	ListView lv_public;
	CommonAdapter<Pet> adapter;

	SwipeRefreshLayout refreshLayout;
	/**
	 * Bundle key for the single pet given to the details screen; the details screen reads it back
	 * through this constant.
	 */
	public static String PET = "pet";
	/**
	 * Bundle key for a pet list, shared with the details screen and the record form.
	 */
	public static String PET_LIST = "pet_list";


	/**
	 * Bundle key set to true when the record form is opened to create a record rather than open an
	 * existing one.
	 */
	public static String IS_NEW_RECORD = "isNewRecord";
	/** PetFilingActivity answers the filed pet under this request code. */
	private static final int PET_FILING = 3;
	/**
	 * Static so other screens can post to it. Any message rebuilds the list from
	 * MyPetFragment.pets, unless the screen has finished. It points at whichever instance ran
	 * initView last, until that screen is destroyed.
	 */
	public static Handler handler;

	@Override
	protected Object setTitle()
	{
		return R.string.bing_li;
	}

	/**
	 * Applies the same filter as initView to MyPetFragment.pets, skipping duplicates found by
	 * contains; for example, pets flagged 1, 0, 1 give two rows.
	 */
	private void notifyAdapter()
	{
		pets.clear();
		// The adapter is null until CreateAdapter first runs, so the emptied list is only
		// announced once one exists.
		if(adapter != null)
			adapter.notifyDataSetChanged();
		if(MyPetFragment.pets != null && MyPetFragment.pets.size() > 0)
		{
			for(int i = 0; i < MyPetFragment.pets.size();i++)
			{
				if(MyPetFragment.pets.get(i).isexistmedicalrecord == 1&& !pets.contains(MyPetFragment.pets.get(i)))
				{
					pets.add(MyPetFragment.pets.get(i));
				}
			}
			Lg.e("---handle发送的宠物---" + pets.size());
			CreateAdapter();
		}
		else
		{
			// With no pets at all, the rows stay empty and the user is sent to file one; the
			// result comes back in onActivityResult.
			startActivityForResult(new Intent(this, PetFilingActivity.class).putExtra("isreg", false), PET_FILING);
		}
	}

	@Override
	protected int setContentView()
	{
		return R.layout.a_lv_public;
	}

	@Override
	public void initView()
	{
		// Null when the extra is absent; the check below sends that case to the filing screen.
		petList = getIntent().getParcelableArrayListExtra(PET_LIST);
		lv_public = (ListView) findViewById(R.id.lv_public);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
		// Pulling only stops the spinner; the rows are rebuilt only through the handler.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				refreshLayout.setRefreshing(false);
			}
		});

		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				if(!isFinishing())
					notifyAdapter();
			}
		};

		// Keeps only passed-in pets that already have a record, once each.
		if(petList != null && petList.size() > 0)
		{
			for(Pet pet : petList)
			{
				Lg.e("-传过来的--pet.getPetname()---"+pet.getPetname()+"----"+pet.isexistmedicalrecord);
				if(pet.isexistmedicalrecord == 1&& !pets.contains(pet))
				{
					Lg.e("---------"+pet.toString());
					pets.add(pet);
				}
			}
			CreateAdapter();
		}
		else
		{
			startActivityForResult(new Intent(this, PetFilingActivity.class).putExtra("isreg", false), PET_FILING);
		}
	}

	/**
	 * Builds the adapter on the first call and reuses it after that. The empty-state view
	 * wu_bing_li_ll is hidden when there are rows and shown when there are none.
	 */
	private void CreateAdapter()
	{
		Lg.e("----CreateAdapter()------");
		if(pets != null && pets.size() > 0)
		{
			findViewById(R.id.wu_bing_li_ll).setVisibility(View.GONE);

			if(adapter == null)
			{
				Lg.e("----adapter == null------");
				// Each row shows the pet's description and round icon; the select button is hidden
				// and the arrow is shown because a tap opens the records.
				adapter = new CommonAdapter<Pet>(this, pets, R.layout.item_new_record)
				{
					@Override
					public void convert(ViewHolder holder, Pet item)
					{
						Lg.e("---item----"+item.toString());
						holder.setText(R.id.desc_tv, item.getPetdesc());
						holder.getView(R.id.select_rbtn).setVisibility(View.GONE);
						holder.getView(R.id.right_arrow_iv).setVisibility(View.VISIBLE);
						Picasso.with(MedicalRecordManagementActivity.this).load(item.getPeticon())
								.placeholder(R.drawable.personal_default_portrait_img_64).transform(new RoundedTransformation(100, 0))
								.into((ImageView) holder.getView(R.id.circle_iv));
					}

				};
				lv_public.setAdapter(adapter);
			}
			else
			{
				Lg.e("----adapter != null------");
				lv_public.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		}
		else
		{
			findViewById(R.id.wu_bing_li_ll).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setListener()
	{
		// A new record needs at least one pet to attach to; without one the filing screen opens
		// instead.
		clickRight_tv(R.string.new_records, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(petList != null && petList.size() > 0)
				{
					for(int i = 0; i< petList.size();i++)
					{
						Lg.e("----新增宠物---"+petList.get(i).toString());

					}
					bundle = new Bundle();
					bundle.putBoolean(IS_NEW_RECORD, true);
					bundle.putParcelableArrayList(PET_LIST, petList);
					// An empty MedicalRecordObj so the form starts blank; request code 1.
					bundle.putParcelable(MedicalRecordManagementDetailsActivity.RECORD, new MedicalRecordObj());
					forward(NewRecordsActivity1.class, 1, bundle);
				}
				else
				{
					startActivityForResult(new Intent(MedicalRecordManagementActivity.this, PetFilingActivity.class).putExtra("isreg", false), PET_FILING);
				}
			}
		});

		lv_public.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				bundle = new Bundle();
				// Position indexes pets, the list the rows were built from; request code 2.
				bundle.putParcelable(PET, pets.get(position));
				forward(MedicalRecordManagementDetailsActivity.class, 2, bundle);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any request that returns RESULT_OK asks the my-pet tab to reload its pets. Only
		// PET_FILING also reads the "pet" extra, so that result must carry data.
		if(resultCode == RESULT_OK)
		{
			if(requestCode == PET_FILING)
			{
				// The filed pet joins the my-pet tab's rows and list, and the new-record button's list.
				Pet pet = data.getParcelableExtra("pet");
				PetController.addPet(pet);
				if(MyPetFragment.pets == null)
					MyPetFragment.pets = new ArrayList<Pet>();
				if(!MyPetFragment.pets.contains(pet))
					MyPetFragment.pets.add(pet);
				// A new list holding the same pets, so later adds to MyPetFragment.pets don't
				// change petList.
				petList = new ArrayList<Pet>(MyPetFragment.pets);
			}
			MyPetFragment.petFragment.getPets();
			Lg.e("------onActivityResult-----");
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops the static reference to this destroyed screen.
		handler = null;
	}

	@Override
	public void getJSONByRequest(boolean isRefresh)
	{
	}

	public void onIsExistsResult(APIEvent e)
	{

	}
}
