/*
 * Shows a paged list of questions and lets the user post an answer to one of them. onCreateView
 * builds the adapter, a ListViewLoader and the inner QuestionListViewModel, then calls load, which
 * asks QuestionController for 30 questions and passes the reply to mLoader so the model's
 * onNewData fills the adapter. The adapter calls showEditText to pick a question and open the
 * answer box, and the send button posts through QuestionController.answer, whose reply arrives in
 * onAnswer. setMy and setType must be called before onCreateView, because the adapter and the
 * first load read them there.
 */
package com.talnolin.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.BaseActivity;
import com.talnolin.adapter.question.QuestionListAdapter;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.utils.Lg;
import com.talnolin.controllers.QuestionController;
import com.talnolin.model.loader.ListViewLoader;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.model.loader.impl.CommonListViewModel;
import com.talnolin.vo.apis.CommentData;
import com.talnolin.vo.apis.QuestionData;
import com.talnolin.vo.apis.page.PageQuestionData;

import java.util.List;

@SuppressLint("ValidFragment")
public class HealthFragment extends BaseFragment implements OnClickListener {

	/**
	 * Question being answered; set by showEditText and read by the send button, onAnswer and
	 * onActivityResult.
	 */
	private QuestionData data;
	private boolean my;
	private QuestionListAdapter mAdapter;
	private ListViewLoader mLoader;
	private QuestionListViewModel mModel;
	private View mEditLayout;
	private EditText mEditor;
	private int type;
	
	public void showEmpty(){
		mLoader.showEmptyView();
	}
	
	public void setMy(boolean my) {
		this.my = my;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The adapter also handles item clicks and gets this fragment, so it can call
		// showEditText.
		mAdapter = new QuestionListAdapter(getActivity(), this, my);
		mLoader = new ListViewLoader();
		mModel = new QuestionListViewModel();
		View view = mLoader.parseView(mModel, LayoutInflater.from(getActivity()), (BaseActivity) getActivity(),true);
		mLoader.getListView().setOnItemClickListener(mAdapter);
		mEditor = (EditText) view.findViewById(R.id.question_list_edittext);
		mEditLayout = view.findViewById(R.id.question_list_editlayout);
		view.findViewById(R.id.question_write_send).setOnClickListener(this);
		mLoader.showLoadingView();
		mEditLayout.setVisibility(View.GONE);
		
		// The first page is requested with an empty tid, while refresh and retry pass null.
		load("");
		
		return view;
	}

	private class QuestionListViewModel extends CommonListViewModel<PageQuestionData>{
		
		private boolean more;

		@Override
		public BaseAdapter getAdapter() {
			return mAdapter;
		}

		@Override
		public void onLoadNext() {
			List<QuestionData> list = mAdapter.getDatas();
			if(list != null && list.size()>0)
				load(list.get(list.size()-1).getTalk().getTid());
		}

		@Override
		public void onRefresh() {
			load(null);
		}

		@Override
		public void onClear() {
			mAdapter.clear();
		}

		@Override
		public int getLayoutId() {
			return R.layout.fragment_question_list;
		}

		@Override
		public int getContentId() {
			return R.id.common_refreshlayout;
		}

		@Override
		public void onRetry() {
			load(null);
		}

		@Override
		public void onNewData(PageQuestionData data) {
			more = data.isHasmore();
			List<QuestionData> datas = data.getQuestions();
			// The empty view shows only when a page is empty before anything has loaded. Later
			// empty pages simply add nothing.
			if((datas == null || datas.size()==0) && !mLoader.isLoaded()){
				mLoader.showEmptyView();
			}
			mAdapter.addAll(data.getQuestions());
		}

		@Override
		public boolean hasMore() {
			return more;
		}
		
	}
	
	private void load(String tid){
		if(my){
			Lg.e("--------my-------"+my);
			QuestionController.getMyQuestion(Global.getAccessToken(), type,tid, 30, mLoader);
		}else{
			Lg.e("--------my-------"+my);
			QuestionController.getQuestions(Global.getAccessToken(), type,tid, 30, mLoader);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A returned question triggers a full refresh. A positive commentnum overwrites the
		// selected question's count and redraws the list.
		if (resultCode == Activity.RESULT_OK) {
			QuestionData d = data.getParcelableExtra("data");
			if(d != null){
				mLoader.onRefresh();
			}
			int answerCount = data.getIntExtra("commentnum", 0);
			if(answerCount > 0 && this.data != null){
				this.data.getInteract().setCommentnum(answerCount);
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void onAnswer(APIEvent event){
		APIData<CommentData> d = event.getData();
		CommentData data = d.getData();
		if(d.getCode() == 0 && data != null){
			// On success the count goes up by one locally, with no reload, and the editor is
			// cleared. Any other code or a missing payload shows the failure toast.
			this.data.getInteract().setCommentnum(this.data.getInteract().getCommentnum() + 1);
			mAdapter.notifyDataSetChanged();
			mEditor.setText("");
			toast("回答成功");
		}else{
			toast("提交回答失败，请重试...");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.question_write_send:
			String value = mEditor.getText().toString();
			// Empty text shows a toast and leaves the answer box open.
			if(TextUtils.isEmpty(value)){
				toast("请输入评论内容");
				break;
			}
			
			mEditLayout.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEditor.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// Depends on showEditText having set data. The box is hidden and the keyboard
			// dismissed before the request is sent.
			QuestionController.answer(Global.getAccessToken(), data.getTalk().getTid(),null,mEditor.getText().toString(),this);
			break;
		}
	}

	public void showEditText(QuestionData data) {
		this.data = data;
		mEditLayout.setVisibility(View.VISIBLE);
	}
}
