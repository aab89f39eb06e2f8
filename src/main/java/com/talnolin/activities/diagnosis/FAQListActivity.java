/*
 * Searches FAQ entries for a keyword and lists the results. The keyword comes from the "tag" extra
 * or is typed into the search box. A ListViewLoader builds the screen from the inner model and is
 * passed to QuestionController as the receiver of the request. Results come back through the
 * model's onNewData into the shared adapter. Tapping a result opens WebViewActivity with the
 * answer URL, sharing turned on, and then closes this list.
 */
package com.talnolin.activities.diagnosis;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.HeadActivity;
import com.talnolin.activities.common.WebViewActivity;
import com.talnolin.adapter.faq.FAQAdapter;
import com.talnolin.controllers.QuestionController;
import com.talnolin.model.loader.ListViewLoader;
import com.talnolin.model.loader.impl.CommonListViewModel;
import com.talnolin.vo.FAQ;
import com.talnolin.vo.apis.FAQData;

import java.util.List;

/**
 * @className FAQListActivity
 * @ClassPath com.talnolin.activities.diagnosis.FAQListActivity
 */
public class FAQListActivity extends HeadActivity
    implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * The current search keyword. getData always sends this value, so search() must update it
     * before asking for new data.
     */
    private String mTag;
    private ListViewLoader mLoader;
    private FAQListViewModel mModel;
    private FAQAdapter mAdapter;

    @Bind(R.id.diagnosis_search_edittext) EditText mEditor;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTag = getIntent().getStringExtra("tag");
        mAdapter = new FAQAdapter(this);
        mLoader = new ListViewLoader();
        mModel = new FAQListViewModel();
        // The loader inflates the layout named by the model's getLayoutId, so ButterKnife can bind
        // only after this root is set as the content view.
        View rootView = mLoader.parseView(mModel, LayoutInflater.from(this), this, false);
        setContentView(rootView);
        ButterKnife.bind(this);
        mEditor.setText(mTag);
        // The send button is not a bound field, so it is found directly in the root view.
        rootView.findViewById(R.id.dignosis_search_send).setOnClickListener(this);
        mLoader.showLoadingView();
        mLoader.getListView().setOnItemClickListener(this);
        getData();
    }

    @Override protected String getTitleText() {
        return "搜索结果";
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as an index into the adapter's data list.
        FAQ obj = mAdapter.getDatas().get(position);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", obj.getAnswer().getAnswerurl());
        intent.putExtra("title", "自我诊断");
        intent.putExtra("realtitle", obj.getQuestion());
        intent.putExtra("share", true);
        startActivity(intent);
        // Finishing here means going back from the web page skips this result list.
        finish();
    }

    /**
     * Each search is a single page: hasMore is false and onLoadNext does nothing. Refresh and
     * retry both send the request again through getData with whatever mTag holds at that moment.
     */
    private class FAQListViewModel extends CommonListViewModel<FAQData> {

        @Override public BaseAdapter getAdapter() {
            return mAdapter;
        }

        @Override public void onLoadNext() {
        }

        @Override public boolean hasMore() {
            return false;
        }

        @Override public void onRefresh() {
            getData();
        }

        @Override public void onClear() {
            mAdapter.clear();
        }

        @Override public int getLayoutId() {
            return R.layout.activity_faq_list;
        }

        @Override public int getContentId() {
            return R.id.common_refreshlayout;
        }

        @Override public void onRetry() {
            getData();
        }

        @Override public void onNewData(FAQData data) {
            List<FAQ> Datas = data.getFaqs();
            // A null or empty result shows the loader's empty view. Otherwise the FAQs are added
            // to the adapter.
            if (Datas == null || Datas.size() <= 0) {
                mLoader.showEmptyView();
            } else {
                mAdapter.addAll(Datas);
            }
        }
    }

    private void getData() {
        QuestionController.getFAQSearch(Global.getAccessToken(), mTag, mLoader);
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.dignosis_search_send) {
            search();
        }
    }

    private void search() {
        String tag = mEditor.getText().toString();
        // Empty input only shows a toast. mTag and the current results stay as they were.
        if (TextUtils.isEmpty(tag)) {
            toast("请先输入内容");
        } else {
            // mTag is set before the refresh, so any request the refresh triggers through getData
            // uses the new keyword.
            mTag = tag;
            mLoader.showLoadingView();
            mLoader.onRefresh();
        }
    }
}
