/*
 * Runs the booking screen, where the user chooses a service category and a pet, picks a future
 * date, enters a mobile number and then opens the shop list. onCreateView inflates the layout
 * through a ViewLoader and binds it. It then starts two requests: the profile result reaches
 * onAPIEvent and fills the pet rows, and the category result reaches CategoryViewModel.onNewData
 * and fills the category rows. The current choices live in selectedCategory, mSelectedPet and
 * mOrder, and refreshSelected and refreshChecked copy them onto the rows. A PetController
 * listener, registered in onCreateView and removed in onDestroyView, keeps the pet rows in step
 * with pets added or deleted elsewhere.
 */
package com.talnolin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.Global;
import com.talnolin.activities.BaseActivity;
import com.talnolin.activities.booking.BookingListActivity;
import com.talnolin.activities.mypet.PetFilingActivity;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.controllers.BookingController;
import com.talnolin.controllers.ImageController;
import com.talnolin.controllers.PetController;
import com.talnolin.controllers.UserController;
import com.talnolin.model.loader.ViewLoader;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.model.loader.impl.CommonViewModel;
import com.talnolin.views.RoundedTransformation;
import com.talnolin.views.pickerview.DatePopupWindow;
import com.talnolin.vo.Category;
import com.talnolin.vo.OrderRecord;
import com.talnolin.vo.Pet;
import com.talnolin.vo.apis.CategoryData;
import com.talnolin.vo.apis.UserData;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class BookingFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.booking_pet_empty)
    View addPetView;

    @Bind(R.id.booking_btn)
    Button bookingBtn;
    @Bind(R.id.booking_category_datalayout)
    LinearLayout dataLayout;


    @Bind(R.id.date_text)
    TextView mDateText;

    @Bind(R.id.mobile_text)
    EditText mMobileEditor;


    @Bind(R.id.date_layout)
    View mDateLayout;

    @Bind(R.id.booking_petlist_layout)
    LinearLayout myPetList;


    private DatePopupWindow mTimePicker;

    /**
     * This is the holder of the checked pet row, or null when no pet is chosen; delPet resets it
     * to null when that row is removed.
     */
    private PetViewHolder mSelectedPet;
    /**
     * Holds one entry per pet row in myPetList, in the order the rows were added; onAPIEvent
     * preselects entry 0.
     */
    private List<PetViewHolder> mViewHolders;
    private List<CategoryViewHolder> mHolders;

    /**
     * This is the holder of the tapped category row; startShopList refuses to continue while it is
     * null.
     */
    private CategoryViewHolder selectedCategory;

    private CategoryViewModel mModel;

    private ViewLoader mLoader;

    /**
     * The order is filled in two stages: setOrderDate writes the date fields, and startShopList
     * adds the name, mobile and category name just before the order is passed on.
     */
    private OrderRecord mOrder;

    /**
     * Forwards pet add and delete notifications to addPet and delPet, and both of those do nothing
     * once getActivity() is null.
     */
    private PetController.PetListener mPetListener = new PetController.PetListener() {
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
     * The check compares full millisecond timestamps, not calendar days, so a time earlier today
     * that has already passed is rejected with a toast.
     */
    private DatePopupWindow.OnTimeSelectListener mTimeSelectListener =
            new DatePopupWindow.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    if (date.getTime() < new Date().getTime()) {
                        toast("请选择正确的日期");
                    } else {
                        setOrderDate(date);
                    }
                }
            };

    /**
     * This adds one day to the current date and formats it as "MM-dd"; Calendar.add carries over
     * month and year, so the last day of a year yields "01-01".
     */
    private String getTomorrowDataAndWeek() {
        Date curDate = new Date();

        Calendar c = new GregorianCalendar();
        c.setTime(curDate);
        c.add(Calendar.DAY_OF_MONTH, +1);

        Date date = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        String tomoDate = sdf.format(date);

        c.get(Calendar.DAY_OF_WEEK);
        return tomoDate;
    }

    /**
     * The order of steps matters: the lists, model and order must exist before any callback can
     * fire, and the views must be bound before they are filled or given listeners. The two
     * requests come last because their results write into those bound views and lists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewHolders = new ArrayList<PetViewHolder>();
        mSelectedPet = null;
        mHolders = new ArrayList<CategoryViewHolder>();
        mLoader = new ViewLoader();
        // This registration is paired with removeListener in onDestroyView.
        PetController.addListener(mPetListener);

        mModel = new CategoryViewModel();
        mOrder = new OrderRecord();
        View layoutView = mLoader.parseView(mModel, LayoutInflater.from(getActivity()), (BaseActivity) getActivity());

        ButterKnife.bind(this, layoutView);
        mLoader.showLoadingView();

        mMobileEditor.setText(Global.getMobile());

        mTimePicker = new DatePopupWindow(getActivity(), DatePopupWindow.Type.ALL);


        mTimePicker.setOnTimeSelectListener(mTimeSelectListener);
        bookingBtn.setOnClickListener(this);
        mDateLayout.setOnClickListener(this);
        getPets();
        getCategory();
        return layoutView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PetController.removeListener(mPetListener);
    }

    /**
     * A single handler serves every clickable view. Category rows, pet rows and pet checkboxes
     * carry their holder as the view tag, so the tag of the tapped view becomes the new selection.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bookint_category_item:
                //  处理分类选择
                selectedCategory = (CategoryViewHolder) v.getTag();

                refreshSelected();
                break;
            case R.id.date_layout:
                mTimePicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.booking_btn:
                startShopList();
                break;
            case R.id.booking_pet_empty:
                startPetFilling();
                break;

            case R.id.item_pet:
            case R.id.pet_item_checkbox:
                mSelectedPet = (PetViewHolder) v.getTag();
                refreshChecked();
                break;

        }

    }

    /**
     * Keeps a single choice: only the holder identical to mSelectedPet is checked (PetViewHolder
     * does not override equals), and when mSelectedPet is null every box is cleared.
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

    private void startPetFilling() {
        Intent intent = new Intent(getActivity(), PetFilingActivity.class);
        intent.putExtra("isreg", false);
        // Request code 4 is the value that onActivityResult checks for.
        startActivityForResult(intent, 4);
    }

    /**
     * The checks run in a fixed order (category, pet, mobile, date), and the first one that fails
     * shows its toast and stops. The pattern accepts 11 digits that start with 13x, with 15x where
     * x is not 4, or with 180 or 185 to 189. For example 13812345678 passes, while 15412345678 and
     * 18112345678 fail.
     */
    private void startShopList() {
        if (selectedCategory == null) {
            toast("请先选择分类");
        } else if (mSelectedPet == null) {
            toast("请先选择宠物");
        } else {
            int month = mOrder.getMonth();
            String mobile = mMobileEditor.getText().toString();
            boolean mobileRight = true;
            if (TextUtils.isEmpty(mobile)) {
                mobileRight = false;
            } else if (!GeneralUtils.checkPattern(mobile, "^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$")) {
                mobileRight = false;
            }
            if (mobileRight) {
                // Month 0 means no date was accepted yet, since setOrderDate always stores 1 to 12.
                if (month == 0) {
                    toast("请选择预约时间");
                } else {
                    mOrder.setName(Global.getUserName());
                    mOrder.setMobile(mMobileEditor.getText().toString());
                    mOrder.setCategoryName(selectedCategory.category.getCategoryname());
                    Intent intent = new Intent(getActivity(), BookingListActivity.class);
                    intent.putExtra("category", selectedCategory.category);
                    intent.putExtra("pet", mSelectedPet.pet);
                    intent.putExtra("order", mOrder);
                    startActivity(intent);
                }
            } else {
                // Empty numbers and badly formed numbers both end here and get the same message.
                toast("请输入手机号码");
            }

        }
    }


    private void getPets() {
        // The fragment itself is passed as the receiver of the profile request, and onAPIEvent
        // reads a UserData result.
        UserController.getProfile(Global.getAccessToken(), this);
    }


    private void getCategory() {
        BookingController.getShopCategory(Global.getAccessToken(), mLoader);
    }

    /**
     * Shows the selection mark only on the row whose holder is selectedCategory and hides it on
     * all others.
     */
    private void refreshSelected() {


        for (CategoryViewHolder holder : mHolders) {
            if (holder.equals(selectedCategory)) {
                holder.selectView.setVisibility(View.VISIBLE);
            } else {
                holder.selectView.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Each category becomes one row with full width, a height of 150 scaled units and weight 1,
     * appended to dataLayout. The holder is stored both as the row's tag and in mHolders, and
     * holder.category keeps the Category so that onClick and startShopList can reach it.
     */
    private void addCategory(Category category) {
        View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.booking_category_item, null);
        CategoryViewHolder holder = new CategoryViewHolder();
        ButterKnife.bind(holder, convertView);
        holder.textView.setText(category.getCategoryname());
        convertView.setTag(holder);
        holder.category = category;
        ImageController.getInstance().displayImage(category.getCategoryicon(), holder.imageView);
        convertView.setOnClickListener(this);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.scaleViewSize(150));
        layoutParams.weight = 1;
        ViewUtils.relayoutViewHierarchy(convertView);
        dataLayout.addView(convertView, layoutParams);
        mHolders.add(holder);
    }

    /**
     * A result counts as good only when the code is 0 and the data is not null. In that case each
     * pet goes through addPet, which reuses a row that has the same pid. A failed response or an
     * empty pet list shows the add-pet prompt instead.
     */
    public void onAPIEvent(APIEvent event) {
        APIData<UserData> apiData = event.getData();
        UserData userData = apiData.getData();
        if (apiData.getCode() == 0 && userData != null) {
            List<Pet> pets = userData.getPets();
            if (pets != null && pets.size() > 0) {
                myPetList.setVisibility(View.VISIBLE);
                addPetView.setVisibility(View.GONE);
                for (Pet pet : pets) {

                    addPet(pet);

                }
                // Because addPet can reuse rows that already exist, entry 0 is the first row in
                // list order, which need not be the first pet in this response.
                if (mViewHolders.size() > 0) {
                    mSelectedPet = mViewHolders.get(0);
                    refreshChecked();
                }
            } else {
                onEmptyPetData();
            }
        } else {
            onEmptyPetData();
        }
    }

    /**
     * Swaps the pet list for the add-pet view and makes that view clickable, so a tap opens pet
     * filing through onClick. The method always returns true.
     */
    public boolean onEmptyPetData() {
        myPetList.setVisibility(View.GONE);
        addPetView.setVisibility(View.VISIBLE);
        addPetView.setOnClickListener(this);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // The new pet goes to PetController and is not drawn here; a row appears only through
            // addPet, which this fragment reaches through mPetListener.onAdd.
            Pet pet = data.getParcelableExtra("pet");
            if (pet != null) {
                PetController.addPet(pet);
            }
        }
    }

    /**
     * Splits the picked date into fields, with the month stored 1-based, and then rebuilds it with
     * seconds set to zero. For example, a pick at 14:30:45 in March stores month 3, hour 14 and
     * minute 30, and the text shows the date at 14:30:00.
     */
    private void setOrderDate(Date curDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(curDate);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        Date checkDate = getNewDate(year, month, day, hour, minute);
        mOrder.setDay(day);
        mOrder.setMonth(month);
        mOrder.setYear(year);
        mOrder.setHour(hour);
        mOrder.setMinute(minute);
        mOrder.setDate(checkDate);
        String dateText = GeneralUtils.getCheckDate(checkDate);
        mDateText.setText(dateText);
    }

    private Date getNewDate(int year, int month, int day, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // Undoes the +1 from setOrderDate.
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        return cal.getTime();
    }

    /**
     * Finds the row whose holder has the same pid as the given pet. If more than one row matches,
     * the last match wins. Removing the selected pet leaves no selection, and the code does not
     * choose another pet.
     */
    private void delPet(Pet pet) {
        if (getActivity() != null) {
            int childCount = myPetList.getChildCount();
            View view = null;
            PetViewHolder holder = null;
            for (int i = 0; i < childCount; i++) {
                View child = myPetList.getChildAt(i);
                PetViewHolder tmp = (PetViewHolder) child.getTag();
                // This compares the pids with equals, so every pet shown in a row needs a non-null
                // pid.
                if (tmp.pet.getPid().equals(pet.getPid())) {
                    holder = tmp;
                    view = child;
                }
            }
            if (view != null) {
                myPetList.removeView(view);
                mViewHolders.remove(holder);
                if (holder == mSelectedPet) {
                    mSelectedPet = null;
                }
            }

            // When the last row is gone, the add-pet prompt is shown again.
            if (myPetList.getChildCount() == 0) {
                onEmptyPetData();
            }
        }
    }

    /**
     * Adds or updates a row keyed by pid: a row with the same pid is refreshed in place, otherwise
     * a new row is inflated, bound and appended to both myPetList and mViewHolders. Either way,
     * the text, listeners, tags and icon are set again below.
     */
    private void addPet(Pet pet) {
        if(getActivity() != null) {
            myPetList.setVisibility(View.VISIBLE);
            addPetView.setVisibility(View.GONE);
            int childCount = myPetList.getChildCount();
            View view = null;
            PetViewHolder holder = null;
            for (int i = 0; i < childCount; i++) {
                View child = myPetList.getChildAt(i);
                PetViewHolder tmp = (PetViewHolder) child.getTag();
                if (tmp.pet.getPid().equals(pet.getPid())) {
                    holder = tmp;
                    view = child;
                }
            }

            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.question_pet_item, null);
                ViewUtils.relayoutViewHierarchy(view);
                holder = new PetViewHolder();
                ButterKnife.bind(holder, view);
                myPetList.addView(view);
                mViewHolders.add(holder);
            }

            holder.contentView.setText(pet.getPetdesc());
            // The shared pet item layout also has an arrow; this screen hides it and uses the
            // checkbox for selection.
            holder.arrowView.setVisibility(View.GONE);
            holder.checkBoxView.setVisibility(View.VISIBLE);
            holder.checkBoxView.setOnClickListener(this);
            holder.pet = pet;
            // The row and its checkbox both carry the holder, so tapping either one selects the
            // same pet in onClick.
            holder.checkBoxView.setTag(holder);
            view.setTag(holder);
            view.setOnClickListener(this);
            // The icon is loaded at a square of 91 scaled units and passed through
            // RoundedTransformation with the arguments 100 and 0.
            Picasso.with(getActivity()).load(pet.getPeticon())
                    .resize(ViewUtils.scaleViewSize(91), ViewUtils.scaleViewSize(91))
                    .transform(new RoundedTransformation(100, 0))
                    .into(holder.iconView);
        }
    }

    /**
     * addCategory sets category, and the generated binder fills the three views.
     */
    public static class CategoryViewHolder {
        Category category;
        @Bind(R.id.category_img)
        ImageView imageView;
        @Bind(R.id.category_text)
        TextView textView;
        @Bind(R.id.category_selected)
        ImageView selectView;
    }

    /**
     * addPet fills pet, and the generated binder sets the four views.
     */
    public static class PetViewHolder {
        Pet pet;
        @Bind(R.id.pet_item_icon)
        ImageView iconView;
        @Bind(R.id.pet_item_content)
        TextView contentView;
        @Bind(R.id.pet_item_checkbox)
        CheckBox checkBoxView;
        @Bind(R.id.pet_item_arrow)
        View arrowView;
    }

    /**
     * Tells the ViewLoader which layout to inflate and which content area to manage. onRetry sends
     * the category request again, and onNewData appends one row per category or shows the empty
     * view when the list is null or empty.
     */
    private class CategoryViewModel extends CommonViewModel<CategoryData> {

        @Override
        public int getLayoutId() {
            return R.layout.pet_booking;
        }

        @Override
        public int getContentId() {
            return R.id.common_content;
        }

        @Override
        public void onRetry() {
            getCategory();
        }

        @Override
        public void onNewData(CategoryData data) {
            List<Category> categoryList = data.getCategorys();
            if (categoryList != null && categoryList.size() > 0) {
                for (Category category : categoryList) {
                    addCategory(category);
                }
            } else {
                mLoader.showEmptyView();

            }
        }
    }


}
