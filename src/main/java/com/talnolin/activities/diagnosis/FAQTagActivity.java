/*
 * Runs the diagnosis home screen: a grid of keyword tags, an ad banner and a search box. onCreate
 * builds the layout through a ViewLoader, which is passed to QuestionController for the keyword
 * request. The tags arrive through FAQTagViewModel.onNewData, and each becomes a tappable
 * TextView. The ad request gets the activity itself, and its result comes in through onGetAD. That
 * method sets up the banner pager and a timer thread which advances the page every five seconds
 * through a Handler. Tapping a tag and searching both open FAQListActivity with the keyword as the
 * "tag" extra, and onDestroy interrupts the timer.
 */
package com.talnolin.activities.diagnosis;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chongguanjia.R;
import com.liangfeizc.slidepageindicator.CirclePageIndicator;
import com.talnolin.Global;
import com.talnolin.activities.HeadActivity;
import com.talnolin.adapter.question.FAQADAdapter;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.controllers.QuestionController;
import com.talnolin.model.loader.ViewLoader;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.model.loader.impl.CommonViewModel;
import com.talnolin.vo.ADObj;
import com.talnolin.vo.FAQTag;
import com.talnolin.vo.apis.FAQTagData;

import java.util.ArrayList;
import java.util.List;

/**
 * @className FAQTagActivity
 * @ClassPath com.talnolin.activities.diagnosis.FAQTagActivity
 */
public class FAQTagActivity extends HeadActivity implements View.OnClickListener {

    private FAQTagViewModel mModel;
    private ViewLoader mLoader;

    @Bind(R.id.diagnosis_index_datalayout) ViewGroup mGridLayout;
    @Bind(R.id.diagnosis_search_edittext) EditText mSearchEditor;
    @Bind(R.id.dignosis_search_send) View mSendView;

    @Bind(R.id.question_index_banner_viewpager) ViewPager mBannerPager;
    @Bind(R.id.indicator) CirclePageIndicator mPageIndicator;

    private List<View> views = new ArrayList<View>();
    private ImageView[] imageViews = null;
    /**
     * The banner index the timer shows next. Only the timer thread changes it, wrapping to 0 after
     * the last ad.
     */
    private int currentPage; //当前页面
    private int index; //滑动的额索引
    private List<String> listADURLS = new ArrayList<>();
    /**
     * Replaced by each successful ad response. The timer reads its size to know where to wrap.
     */
    private List<ADObj> listADObj = new ArrayList<>();

    private TextView home_tv_more;
    private TextView home_tv_more_news;//查看更多新闻
    /**
     * The running banner timer, if there is one. initViewpager interrupts the old one before
     * starting a new one, so at most one keeps cycling.
     */
    private Thread mTimer;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mLoader = new ViewLoader();
        this.mModel = new FAQTagViewModel();
        View rootView = mLoader.parseView(mModel, LayoutInflater.from(this), this, false);
        setContentView(rootView);
        ButterKnife.bind(this);
        mSendView.setOnClickListener(this);
        mLoader.showLoadingView();
        getTag();
    }

    private void getTag() {
        // The keyword result goes to the loader. The ad result comes back to this activity through
        // onGetAD. onRetry calls getTag too, so a retry also requests the ads again.
        QuestionController.getFAQKeyword(Global.getAccessToken(), mLoader);
        //广告
        QuestionController.getAD(this);
    }

    private class FAQTagViewModel extends CommonViewModel<FAQTagData> {

        @Override public int getLayoutId() {
            return R.layout.activity_diagnosis;
        }

        @Override public int getContentId() {
            return R.id.common_content;
        }

        @Override public void onRetry() {
            getTag();
        }

        @Override public void onNewData(FAQTagData data) {
            List<FAQTag> datas = data.getTags();
            if (datas == null || datas.size() <= 0) {
                mLoader.showEmptyView();
            } else {
                // Each tag is added to the grid as its own view, in list order.
                for (FAQTag item : datas) {
                    addView(item);
                }
            }
        }
    }

    private void addView(final FAQTag tag) {
        TextView text =
            (TextView) LayoutInflater.from(this).inflate(R.layout.faq_tag_item, null);
        text.setText(tag.getTag());
        ViewUtils.relayoutViewHierarchy(text);
        text.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), FAQListActivity.class);
                intent.putExtra("tag", tag.getTag());
                startActivity(intent);
            }
        });
        mGridLayout.addView(text);
    }

    @Override protected String getTitleText() {
        return getResources().getString(R.string.diagnosis_title);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.dignosis_search_send:
                search();
                break;
        }
    }

    /**
     * Unlike the search on the result screen, this keeps no state: it only opens FAQListActivity
     * with the typed text. Empty input gets a toast instead.
     */
    private void search() {
        String tag = mSearchEditor.getText().toString();
        if (TextUtils.isEmpty(tag)) {
            toast("请先输入内容");
        } else {
            Intent intent = new Intent(getApplicationContext(), FAQListActivity.class);
            intent.putExtra("tag", tag);
            startActivity(intent);
        }
    }

    public void onGetAD(APIEvent event) {
        Lg.e("-----广告-----" + event.getData().toString());
        APIData<FAQTagData> data = event.getData();
        // Only code 0 is taken as success. A null or empty adVos list leaves the banner without an
        // adapter and starts no timer.
        if (data.getCode() == 0) {
            listADObj = data.getData().adVos;
            if (listADObj != null && listADObj.size() > 0) {
                initViewpager();
            }
        }
    }

    private void initViewpager() {
        FAQADAdapter adapter = new FAQADAdapter(listADObj, this);
        mBannerPager.setAdapter(adapter);
        mPageIndicator.setViewPager(mBannerPager);
        // The Handler is tied to the looper of the thread that runs initViewpager. The timer
        // thread posts page changes to it instead of touching the pager itself.
        final Handler handler = new Handler() {
            @Override public void handleMessage(Message msg) {
                //广告收到handle便执行这个，切换ViewPager的子view
                mBannerPager.setCurrentItem(msg.what);
                super.handleMessage(msg);
            }
        };
        if (mTimer != null) {
            mTimer.interrupt();
        }
        mTimer = new Thread(new Runnable() {
            @Override public void run() {
                while (true) {
                    try {
                        // An interrupt (a newer banner, or onDestroy) ends the timer.
                        Thread.sleep(5000L);
                    } catch (InterruptedException e) {
                        return;
                    }
                    // With 3 ads, the index goes 0→1→2, and then 3 is greater than 2, so it resets
                    // to 0. The banner cycles 1, 2, 0, … once every 5000 ms.
                    currentPage++;
                    if (currentPage > listADObj.size() - 1) {
                        currentPage = 0;
                    }
                    // The page index travels as the message's what field, so no message object has
                    // to be built.
                    handler.sendEmptyMessage(currentPage);
                }
            }
        });
        mTimer.start();
    }

    @Override protected void onDestroy() {
        // Interrupting wakes the sleeping timer thread, whose catch block returns and ends the
        // loop.
        if (mTimer != null) {
            mTimer.interrupt();
        }
        super.onDestroy();
    }
}
