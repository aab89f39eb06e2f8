/*
 * Builds a question home screen with an auto-cycling banner pager, a horizontal doctor list,
 * previews of up to two questions and tiles that open other screens. onCreateView creates the view
 * through ViewLoader with IndexViewModel, binds the fields, shows the loading state and calls
 * index(). IndexViewModel.onNewData hands the QuestionIndexData to processIndexData, which fills
 * the adapters once per view and the previews on every response. viewPageListener starts a thread
 * that picks the next banner page every eight seconds and posts it to handler, which moves the
 * pager on the UI thread; onDestroyView interrupts that thread. Returning from the question list
 * with RESULT_OK, or from a question detail, loads the index again.
 */
package com.talnolin.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chongguanjia.R;
import com.liangfeizc.slidepageindicator.CirclePageIndicator;
import com.talnolin.GeneralUtils;
import com.talnolin.Global;
import com.talnolin.activities.BaseActivity;
import com.talnolin.activities.IndexActivity;
import com.talnolin.activities.diagnosis.FAQTagActivity;
import com.talnolin.activities.doctor.DoctorDetailActivity;
import com.talnolin.activities.question.ExpertActivity;
import com.talnolin.activities.question.QuestionDetailActivity;
import com.talnolin.activities.question.QuestionListActivity;
import com.talnolin.adapter.question.IndexBannerAdapter;
import com.talnolin.adapter.question.IndexDoctorAdapter;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.controllers.ImageController;
import com.talnolin.controllers.QuestionController;
import com.talnolin.model.loader.ViewLoader;
import com.talnolin.model.loader.impl.CommonViewModel;
import com.talnolin.views.ScrollViewInnerListview;
import com.talnolin.vo.Banner;
import com.talnolin.vo.Doctor;
import com.talnolin.vo.apis.QuestionData;
import com.talnolin.vo.apis.QuestionIndexData;

import java.util.ArrayList;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

public class QuestionIndexFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for QuestionListActivity; a result with this code reloads the index only when
     * it is RESULT_OK.
     */
    private static final int REQUEST_CODE = 99;

    private IndexViewModel mModel;

    private ViewLoader mLoader;

    @Bind(R.id.question_index_banner_viewpager)
    ViewPager mBannerPager;

    @Bind(R.id.question_index_item1)
    View mFirstItemView;

    @Bind(R.id.question_index_item2)
    View mSecondItemView;


    @Bind(R.id.question_index_doctorlist)
    TwoWayView mListView;

    @Bind(R.id.question_index_help)
    View mHelpView;

    @Bind(R.id.question_index_faq)
    View mFAQView;

    @Bind(R.id.indicator)
    CirclePageIndicator mPageIndicator;

    @Bind(R.id.more_doctor)
    TextView moreTextView;

    @Bind(R.id.diagnosis_search_et)
    EditText diagnosis_search_et;

    @Bind(R.id.home_lv)
    ScrollViewInnerListview home_lv;
    @Bind(R.id.shop_iv)
    ImageView shop_iv;
    @Bind(R.id.pet_models_iv)
    ImageView pet_models_iv;
    @Bind(R.id.doctor_iv)
    ImageView doctor_iv;
    @Bind(R.id.shop_tv)
    TextView shop_tv;
    @Bind(R.id.shop_desc_tv)
    TextView shop_desc_tv;
    @Bind(R.id.pet_models_tv)
    TextView pet_models_tv;
    @Bind(R.id.pet_models_desc_tv)
    TextView pet_models_desc_tv;
    @Bind(R.id.doctor_tv)
    TextView doctor_tv;
    @Bind(R.id.doctor_desc_tv)
    TextView doctor_desc_tv;
    @Bind(R.id.expert_layout)
    View expert_layout;
    @Bind(R.id.autodiagnosis_layout)
    View autodiagnosis_layout;
    @Bind(R.id.doctor_layout)
    View doctor_layout;
    @Bind(R.id.help_layout)
    View help_layout;


    /**
     * Request code 0 for QuestionDetailActivity; onActivityResult reloads on this code whatever
     * the result code is.
     */
    private final int questionDetailActivityRequestCode = 0;

    /**
     * False from each onCreateView until the first processIndexData finishes. While it is true,
     * later loads skip rebuilding the banner and doctor adapters and only refresh the question
     * items.
     */
    private boolean inited;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        inited = false;
        mModel = new IndexViewModel();
        mLoader = new ViewLoader();
        View convertView = mLoader.parseView(mModel, LayoutInflater.from(getActivity()), (BaseActivity) getActivity(), true);

        // Must run before any field below is touched, because every @Bind field is null until this
        // call fills it from convertView.
        ButterKnife.bind(this, convertView);
        mListView.setItemMargin(ViewUtils.scaleViewSize(50));

        convertView.findViewById(R.id.question_index_viewdoctor).setVisibility(View.GONE);


        // The loading state is shown before the request, and mLoader is the same object that
        // index() passes to QuestionController.
        mLoader.showLoadingView();
        index();
        moreTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        moreTextView.getPaint().setAntiAlias(true);//抗锯齿
        // handler is created once per fragment and kept when the fragment's view is created again.
        // Its messages move the banner pager to the page index in msg.what.
        if (handler == null) {
            Lg.e("-----创建handle------");
            handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    // msg.what carries the page index chosen by the background thread; this code
                    // runs on the thread that created the handler in onCreateView.
                    mBannerPager.setCurrentItem(msg.what);
                    super.handleMessage(msg);
                }
            };
        } else {
            Lg.e("-----已创建handle------");
        }

        initListener();


        return convertView;
    }

    /**
     * Called once per onCreateView, after binding. Besides setting the click listeners,
     * viewPageListener starts the banner thread.
     */
    private void initListener() {

        viewPageListener();

        mHelpView.setOnClickListener(this);
        mFAQView.setOnClickListener(this);
        expert_layout.setOnClickListener(this);
        autodiagnosis_layout.setOnClickListener(this);
        doctor_layout.setOnClickListener(this);
        help_layout.setOnClickListener(this);


        diagnosis_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action after closing the keyboard. Any other
                // action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Lg.e("-----");
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * 隐藏系统软键盘
     */
    public void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Page shared between onPageSelected on the UI thread and the timer thread, so after a manual
     * swipe the next automatic step continues from the swiped page.
     */
    int currentPage;

    private void viewPageListener() {

        mBannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Worked step: with three banners, currentPage 2 becomes 3, which is above size minus 1
        // (2), so it wraps to 0. While bannerList is still empty the limit is -1, so the page is
        // always reset to 0.
        runnable = new Runnable() {
            @Override
            public void run() {
                // Every 8000 ms it advances the page, until onDestroyView interrupts the sleep.
                while (true) {
                    try {
                        Thread.sleep(8000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    currentPage++;
                    if (currentPage > bannerList.size() - 1) {
                        currentPage = 0;
                    }

                    // The page change is posted rather than applied here because setCurrentItem
                    // touches the pager, which belongs to the UI thread.
                    handler.sendEmptyMessage(currentPage);
                }

            }
        };
        thread = new Thread(runnable);
        thread.start();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An interrupt during sleep makes run return. If it arrives between sleeps, the interrupt
        // flag stays set and the next sleep throws at once.
        thread.interrupt();
    }

    public Handler handler;
    Runnable runnable;
    Thread thread;
    /**
     * Starts empty so the timer thread has a size to compare against before the first response;
     * processIndexData replaces it with the banners from the data.
     */
    List<Banner> bannerList = new ArrayList<Banner>();

    private void index() {
        // Requests the whole index again with the current access token. It is used for the first
        // load, for onRetry and for both activity results.
        QuestionController.index(Global.getAccessToken(), mLoader);
    }

    private void processIndexData(QuestionIndexData data) {

        // doctors is final so the item click listener can index into the list from this first
        // response.
        final List<Doctor> doctors = data.getDoctors();

        if (!inited) {
            //实现轮播图效果
            bannerList = data.getBanners();
            IndexBannerAdapter adapter = new IndexBannerAdapter(bannerList, getActivity());
            mBannerPager.setAdapter(adapter);
            mPageIndicator.setViewPager(mBannerPager);


            IndexDoctorAdapter doctorAdapter = new IndexDoctorAdapter(doctors, getActivity());
            mListView.setAdapter(doctorAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final Doctor item = doctors.get(position);
                    Intent intent = new Intent(getActivity(), DoctorDetailActivity.class);
                    intent.putExtra("did", item.getDid());
                    intent.putExtra("name", item.getdName());
                    getActivity().startActivity(intent);
                }
            });
        }

        List<QuestionData> questions = data.getQuestions();

        // Zero questions hide both previews. One shows the first and makes the second INVISIBLE,
        // which keeps its space. Two or more show the first two, and the rest are not displayed.
        if (questions != null && questions.size() > 0) {

            processItemView(questions.get(0), mFirstItemView);
            if (questions.size() > 1) {
                mSecondItemView.setVisibility(View.VISIBLE);
                processItemView(questions.get(1), mSecondItemView);
            } else {
                mSecondItemView.setVisibility(View.INVISIBLE);
            }

        } else {
            mSecondItemView.setVisibility(View.GONE);
            mFirstItemView.setVisibility(View.GONE);
        }

        inited = true;

    }


    /**
     * Looks up the preview's child views by id inside itemView, so the same method serves both
     * preview slots. The click listener is replaced on each call and opens the detail screen with
     * this QuestionData as the "data" extra.
     */
    private void processItemView(final QuestionData item, View itemView) {
        ImageView iconView = (ImageView) itemView.findViewById(R.id.question_index_item_icon);
        TextView nameView = (TextView) itemView.findViewById(R.id.question_index_item_name);
        TextView dateView = (TextView) itemView.findViewById(R.id.question_index_item_date);
        TextView contentView = (TextView) itemView.findViewById(R.id.question_index_item_content);

        long date = item.getTalk().getTimestamp();

        nameView.setText(item.getUser().getNickname());
        dateView.setText(GeneralUtils.getDate(date));
        contentView.setText(item.getTalk().getContent() + "");

        String url = item.getUser().getIcon();
        // With an empty URL the icon view goes back to the default portrait.
        if (!TextUtils.isEmpty(url)) {
            ImageController.getInstance().displayRoundImage(url, iconView);
        } else {
            iconView.setImageResource(R.drawable.personal_default_portrait_img_64);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                intent.putExtra("data", item);
                startActivityForResult(intent, questionDetailActivityRequestCode);
            }
        });

    }


    /**
     * Connects this fragment to ViewLoader: it names the layout and its content container, reruns
     * index() on retry, and forwards each new QuestionIndexData to processIndexData.
     */
    private class IndexViewModel extends CommonViewModel<QuestionIndexData> {

        @Override
        public int getLayoutId() {
            return R.layout.fragment_question_index;
        }

        @Override
        public int getContentId() {
            return R.id.common_content;
        }

        @Override
        public void onRetry() {
            index();
        }

        @Override
        public void onNewData(QuestionIndexData data) {
            Lg.e("----首页数据----");
            processIndexData(data);
        }
    }

    /**
     * Both consult entries open QuestionListActivity for a result, so a finished question reloads
     * the index. The FAQ, smart diagnosis and doctor tiles all open FAQTagActivity, and the expert
     * tile opens ExpertActivity, through the BaseFragment helper that takes a class.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_layout://立即咨询
            case R.id.question_index_help://立即咨询
                Intent intent = new Intent(getActivity(), QuestionListActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.question_index_faq://查看
                startActivity(FAQTagActivity.class);
                break;

            case R.id.autodiagnosis_layout://智能诊断
                startActivity(FAQTagActivity.class);
                break;
            case R.id.expert_layout://宠物专家
                startActivity(ExpertActivity.class);
                break;
            case R.id.doctor_layout://宠医生

                startActivity(FAQTagActivity.class);

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches call index(); because inited stays true, these reloads change only the
        // question previews.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {//提问完成
            index();
        }
        else if(requestCode==questionDetailActivityRequestCode){
            index();
        }
    }


}
