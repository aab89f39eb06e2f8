/*
 * Shows a doctor and, below, the questions that doctor has answered, page by page. Loading takes
 * two steps: getDoctor asks for the doctor with the "did" extra, and ondoc_detail fills the header
 * and only then calls getAnswers with the doctor's uid. The inner list model connects
 * ListViewLoader's retry, refresh and paging to these requests, with mPage holding the last page
 * asked for and mMore the server's hasmore flag.
 */
package com.talnolin.activities.doctor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.HeadActivity;
import com.talnolin.adapter.doctor.DoctorAnswerListAdapter;
import com.talnolin.base.dao.APIData;
import com.talnolin.controllers.ImageController;
import com.talnolin.controllers.QuestionController;
import com.talnolin.model.loader.ListViewLoader;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.model.loader.impl.CommonListViewModel;
import com.talnolin.vo.Doctor;
import com.talnolin.vo.apis.DoctorData;
import com.talnolin.vo.apis.page.PageQuestionData;

/**
 * A doctor's page: the doctor from doctor/detail for the "did" extra, then the questions the
 * doctor has answered, page by page, under the doctor's uid.
 */
public class DoctorDetailActivity extends HeadActivity {

    /**
     * Questions per page.
     */
    private static final int COUNT = 20;

    private DoctorAnswerListAdapter mAdapter;
    private ListViewLoader mListViewLoader;
    private String mDid;
    private String mName;
    private Doctor mDoctor;
    /**
     * Set by getAnswers before each request, so onLoadNext asks for the page after it.
     */
    private int mPage = 1;
    private boolean mMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDid = getIntent().getStringExtra("did");
        mName = getIntent().getStringExtra("name");
        mAdapter = new DoctorAnswerListAdapter(this);
        mListViewLoader = new ListViewLoader();
        // The returned view becomes the content, so the header views that ondoc_detail looks up
        // are searched in it.
        View contentView = mListViewLoader.parseView(new AnswerListViewModel(), LayoutInflater.from(this), this, false);
        setContentView(contentView);
        mListViewLoader.showLoadingView();
        getDoctor();
    }

    private void getDoctor() {
        // This activity receives the reply, in ondoc_detail.
        QuestionController.getDoctor(Global.getAccessToken(), mDid, this);
    }

    private void getAnswers(int page) {
        mPage = page;
        // Needs mDoctor to be set; the list loader receives the page.
        QuestionController.getDoctorAnswer(Global.getAccessToken(), mDoctor.getUid(), page, COUNT, mListViewLoader);
    }

    /**
     * The doctor's details; only once they are in is the uid known to ask for the answers.
     */
    public void ondoc_detail(APIEvent event) {
        APIData<DoctorData> data = event.getData();
        // A nonzero code, missing data or a missing doctor all count as failure: the server's
        // message is toasted if non-empty, else a default one, and the error view's retry calls
        // getDoctor again because mDoctor is still null.
        if (data.getCode() != 0 || data.getData() == null || data.getData().getDoctor() == null) {
            toast(TextUtils.isEmpty(data.getMsg()) ? "获取医生信息失败" : data.getMsg());
            mListViewLoader.showErrorView();
            return;
        }
        mDoctor = data.getData().getDoctor();
        ImageController.getInstance().displayRoundImage(mDoctor.getIcon(), (ImageView) findViewById(R.id.doctor_detail_icon));
        ((TextView) findViewById(R.id.doctor_detail_name)).setText(mDoctor.getdName());
        ((TextView) findViewById(R.id.doctor_detail_title)).setText(mDoctor.getTitle() + "  " + mDoctor.getHospital());
        ((TextView) findViewById(R.id.doctor_detail_intro)).setText(mDoctor.getIntro());
        ((TextView) findViewById(R.id.doctor_detail_answernum)).setText("已回答 " + data.getData().getAnswernum() + " 个问题");
        // Answers can be asked for only now, since their request needs the doctor's uid.
        getAnswers(1);
    }

    @Override
    protected String getTitleText() {
        // From the "name" extra; null when the caller gives none.
        return mName;
    }

    private class AnswerListViewModel extends CommonListViewModel<PageQuestionData> {

        @Override
        public int getLayoutId() {
            return R.layout.activity_doctor_detail;
        }

        @Override
        public int getContentId() {
            return R.id.common_refreshlayout;
        }

        @Override
        public void onRetry() {
            // The retry either fetches the doctor again or, once known, the first page.
            if (mDoctor == null) {
                getDoctor();
            } else {
                getAnswers(1);
            }
        }

        @Override
        public void onRefresh() {
            // Refresh reloads from the start, the same way retry does.
            onRetry();
        }

        @Override
        public void onClear() {
            mAdapter.clear();
        }

        @Override
        public void onNewData(PageQuestionData data) {
            mAdapter.addAll(data.getQuestions());
            mMore = data.isHasmore();
            // A count of zero after adding means no page so far held any question.
            if (mAdapter.getCount() == 0) {
                mListViewLoader.showEmptyView();
            }
        }

        @Override
        public BaseAdapter getAdapter() {
            return mAdapter;
        }

        @Override
        public View getFooterView() {
            return LayoutInflater.from(DoctorDetailActivity.this).inflate(R.layout.common_footerview, null);
        }

        @Override
        public void onLoadNext() {
            // E.g. mPage 2 asks for page 3, and getAnswers sets mPage to 3.
            getAnswers(mPage + 1);
        }

        @Override
        public boolean hasMore() {
            return mMore;
        }
    }
}
