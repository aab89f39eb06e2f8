/*
 * Shows the user's profile page: name, mobile and round icon from Global, buttons to other
 * screens, and one row per pet in a LinearLayout. onCreateView binds views, registers a
 * PetController listener and calls getProfile. The profile reaches MyPetViewModel.onNewData, which
 * stores the list in the static pets field and adds a row per pet through addPet. Rows are keyed
 * by pid, so addPet updates a matching row and delPet removes one. Results from the pet editor and
 * the personal data screen come back through onActivityResult.
 */
package com.talnolin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.BaseActivity;
import com.talnolin.activities.PetShow.MyPetShowActivity;
import com.talnolin.activities.mypet.EditPersonalDataActivity;
import com.talnolin.activities.mypet.MedicalRecordManagementActivity;
import com.talnolin.activities.mypet.MyOrderActivity;
import com.talnolin.activities.mypet.PetFilingActivity;
import com.talnolin.activities.mypet.SettingsActivity;
import com.talnolin.activities.question.QuestionListActivity;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.controllers.ImageController;
import com.talnolin.controllers.PetController;
import com.talnolin.controllers.PetController.PetListener;
import com.talnolin.controllers.UserController;
import com.talnolin.model.loader.ViewLoader;
import com.talnolin.model.loader.impl.CommonViewModel;
import com.talnolin.views.RoundedTransformation;
import com.talnolin.vo.Pet;
import com.talnolin.vo.apis.UserData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyPetFragment extends BaseFragment {

	public static final int USER_REQUEST_CODE = 76;
	/**
	 * Shared by all instances. Replaced by each loaded profile, appended to when a pet is added,
	 * and passed to the medical record screen by bingLi.
	 */
	public static List<Pet> pets = new ArrayList<Pet>();
	public static final String MY_PET = "my_pet";
	private ViewLoader mLoader;
	private MyPetViewModel mModel;
	@Bind(R.id.help_layout)
	View helpView;
	@Bind(R.id.settings_layout)
	View settingsView;
	@Bind(R.id.booking_layout)
	View bookingView;
	@Bind(R.id.name_text)
	TextView nameText;
	@Bind(R.id.icon_img)
	ImageView iconImg;
	@Bind(R.id.add_img)
	TextView addImg;
	@Bind(R.id.mobile_text)
	TextView mobileText;
	@Bind(R.id.my_pet_show_tv)
	TextView my_pet_show_tv;
	@Bind(R.id.my_petlist)
	LinearLayout myPetList;
	private boolean mCreated;
	/**
	 * Lets PetController push added or deleted pets into the rows. Registered in onCreateView and
	 * removed in onDestroyView.
	 */
	private PetListener mPetListener = new PetListener() {

		@Override
		public void onAdd(Pet pet) {
			addPet(pet);
		}

		@Override
		public void onDel(Pet pet) {
			delPet(pet);
		}
	};
	/**
	 * Set to the latest instance on each onCreateView and never cleared here.
	 */
	public static MyPetFragment petFragment;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		petFragment = this;
		mModel = new MyPetViewModel();
		mLoader = new ViewLoader();
		
		View view = mLoader.parseView(mModel,
				LayoutInflater.from(getActivity()), (BaseActivity) getActivity());
		// Must run before the field uses below. The listener is registered each time the view is
		// created, matching its removal in onDestroyView.
		ButterKnife.bind(this, view);

		PetController.addListener(mPetListener);
		nameText.setText(Global.getUserName());
		mobileText.setText(Global.getMobile());
		ImageController.getInstance().displayRoundImage(Global.getUserIcon(),iconImg);
		mLoader.showLoadingView();
		getPets();
		mCreated = true;
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		PetController.removeListener(mPetListener);
	}

	public void getPets() {
		UserController.getProfile(Global.getAccessToken(), mLoader);
	}

	public static class PetViewHolder {
		@Bind(R.id.pet_item_arrow)
		View arrowView;

		@Bind(R.id.pet_item_icon)
		ImageView iconView;

		@Bind(R.id.pet_item_content)
		TextView contentView;

		@Bind(R.id.pet_item_checkbox)
		CheckBox checkBoxView;

		/**
		 * Pet shown by the row. addPet and delPet compare its pid to find the row.
		 */
		Pet pet;
	}

	private void delPet(Pet pet) {
		// Does nothing while detached. Otherwise every row is scanned, and the last one whose pid
		// matches is removed. The static pets list is not changed.
		if (getActivity() == null)
			return;
		int count = myPetList.getChildCount();
		View matchedRow = null;
		for (int i = 0; i < count; i++) {
			View convertView = myPetList.getChildAt(i);
			PetViewHolder holder = (PetViewHolder) convertView.getTag();
			if (holder.pet.getPid().equals(pet.getPid())) {
				matchedRow = convertView;
			}
		}

		if (matchedRow != null)
			myPetList.removeView(matchedRow);
	}

	private class MyPetViewModel extends CommonViewModel<UserData> {

		@Override
		public int getLayoutId() {
			return R.layout.pet_activity_mypet;
		}

		@Override
		public int getContentId() {
			return R.id.common_content;
		}

		@Override
		public void onRetry() {
			getPets();
		}

		@Override
		public void onNewData(UserData data) {
			// Overwrites the shared list even when the profile has no pets. In that case pets
			// becomes null and no rows are added.
			pets = data.getPets();
			if(null!=pets){
				for (Pet pet : pets) {
					Lg.e("---onNewData---"+pet.isexistmedicalrecord);
					addPet(pet);
				}
			}else{
				Lg.e("---获取的宠物--pets == null---");
			}
			// After every loaded profile, message 0 is sent to MedicalRecordManagementActivity's
			// static handler, once that screen has run.
			if(MedicalRecordManagementActivity.handler != null)
				MedicalRecordManagementActivity.handler.sendEmptyMessage(0);
		}

		/**
		 * Empty and error results still switch to the content view, so the profile header and
		 * buttons replace the loading view.
		 */
		@Override
		public boolean onEmptyData() {
			mLoader.showContentView();
			return true;
		}

		@Override
		public boolean onErrorData(APIData data) {
			mLoader.showContentView();
			return true;
		}
	}

	private void addPet(final Pet pet) {
		if (getActivity() == null)
			return;
		// Declared outside the loop so that afterwards i tells whether a row matched.
		int i;

		PetViewHolder holder = null;
		View convertView = null;
		int count = myPetList.getChildCount();
		// With three rows and a match in row 1, the loop breaks with i at 1 and that row is
		// reused. With no match, i ends at 3, equal to count, and a new row is inflated.
		for (i = 0; i < count; i++) {
			convertView = myPetList.getChildAt(i);
			 holder = (PetViewHolder) convertView.getTag();
			if (holder.pet.getPid().equals(pet.getPid())) {
				break ;
			}
		}
		// no existing row for this pet, create one
		if(i==count){
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.question_pet_item, null);
			ViewUtils.relayoutViewHierarchy(convertView);
			holder = new PetViewHolder ();
			
			ButterKnife.bind(holder, convertView);
			
			myPetList.addView(convertView);
		}
		// Reused and new rows are filled the same way: the arrow shows, the checkbox hides, and
		// the holder is tagged on both the row and the checkbox.
		holder.contentView.setText(pet.getPetdesc());
		holder.arrowView.setVisibility(View.VISIBLE);
		holder.checkBoxView.setVisibility(View.GONE);
		holder.pet = pet;
		holder.checkBoxView.setTag(holder);
		convertView.setTag(holder);
		// A tap opens PetFilingActivity to edit this pet, with isreg false, under petRequestCode.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Lg.e("-------修改宠物--");
				Intent intent = new Intent(getActivity(),
						PetFilingActivity.class);
				intent.putExtra("isreg", false);
				intent.putExtra("pet", pet);
				startActivityForResult(intent, petRequestCode);
			}
		});
		// The icon is resized to a square of scaleViewSize(91) per side and rounded. It shows the
		// default portrait until it loads.
		Picasso.with(getActivity()).load(pet.getPeticon()).resize(ViewUtils.scaleViewSize(91),ViewUtils.scaleViewSize(91)).placeholder(R.drawable.personal_default_portrait_img_64).transform(new RoundedTransformation(100, 0)).into(holder.iconView);
	}

	@OnClick(R.id.help_layout)
	public void openMyQuestions() {
		Intent intent = new Intent(getActivity(), QuestionListActivity.class);
		intent.putExtra("my_pet", true);
		startActivity(intent);
	}

	/**
	 * 我的订单
	 */
	@OnClick(R.id.booking_layout)
	public void openMyOrders() {
		Intent intent = new Intent(getActivity(), MyOrderActivity.class);
		startActivity(intent);
	}

	/**
	 * 设置
	 */
	@OnClick(R.id.settings_layout)
	public void onSettings() {
		Intent intent = new Intent(getActivity(), SettingsActivity.class);
		startActivity(intent);
	}

	/**
	 * Request codes 3 and 76 must stay distinct, because onActivityResult switches on them.
	 * petRequestCode must remain a compile-time constant to serve as a case label.
	 */
	final private int petRequestCode = 3;
	ArrayList<Pet> pet_list = new ArrayList<Pet>();

	@OnClick(R.id.add_img)
	public void openAddPet() {
		Lg.e("------openAddPet-添加宠物--");
		Intent intent = new Intent(getActivity(), PetFilingActivity.class);
		intent.putExtra("isreg", false);
		startActivityForResult(intent, petRequestCode);
	}

	@OnClick(R.id.mypet_user)
	public void openUser() {
		Intent intent = new Intent(getActivity(), EditPersonalDataActivity.class);
		startActivityForResult(intent, USER_REQUEST_CODE);
	}
	@OnClick(R.id.bingLi_tv)
	public void bingLi() {
		Intent intent = new Intent(getActivity(), MedicalRecordManagementActivity.class);
		// Hands the medical record screen the shared pets list under PET_LIST.
		intent.putParcelableArrayListExtra(MedicalRecordManagementActivity.PET_LIST, (ArrayList<Pet>) pets);
		startActivity(intent);
	}
	@OnClick(R.id.my_pet_show_tv)
	public void petShow() {
		Intent intent = new Intent(getActivity(), MyPetShowActivity.class);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are handled; everything else is ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case petRequestCode:
					// The returned pet goes to PetController. It is also added to the shared list
					// unless an equal pet is already there, and the list is created first if a
					// profile left it null.
					Pet pet = data.getParcelableExtra("pet");
					if(pet != null){
						Lg.e(getActivity(),"---添加的宠物----"+pet.toString());
						PetController.addPet(pet);
						if(pets == null){
							pets = new ArrayList<Pet>();
						}
						if(!pets.contains(pet))
							pets.add(pet);
					}
					break;
				case USER_REQUEST_CODE:
					// The avatar changes only for a non-empty pic, while the name is always reread
					// from Global.
					String pic = data.getStringExtra("pic");
					Lg.e(getActivity(),"----pic---"+pic);
					if(!TextUtils.isEmpty(pic)){
						ImageController.getInstance().displayRoundImage(pic,iconImg);
					}
					nameText.setText(Global.getUserName());
					break;

			}
		}
	}

}
