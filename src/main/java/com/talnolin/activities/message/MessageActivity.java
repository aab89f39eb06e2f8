/*
 * Shows the user's messages as a paged, pull-to-refresh list and lets the user clear all of them.
 * ListViewLoader builds the screen from the inner MessageListViewModel, which supplies the layout,
 * adapter and footer. The model turns the loader's refresh, retry and load-next callbacks into
 * getMessage calls, and pages come back through onNewData. The first page is requested with a null
 * mid, and each later page with the mid of the last row held by the shared MessageAdapter.
 */
package com.talnolin.activities.message;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.HeadActivity;
import com.talnolin.activities.IndexActivity;
import com.talnolin.adapter.message.MessageAdapter;
import com.talnolin.base.dao.APIData;
import com.talnolin.controllers.QuestionController;
import com.talnolin.model.loader.ListViewLoader;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.model.loader.impl.CommonListViewModel;
import com.talnolin.vo.apis.MsgData;
import com.talnolin.vo.apis.page.PageMsgData;

import java.util.List;

public class MessageActivity extends HeadActivity {

	private MessageAdapter mAdapter;
	private MessageListViewModel mMessageListViewModel;
	private ListViewLoader mListViewLoader;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful result for request code 2 reloads the list through the loader.
		if(requestCode == 2 && resultCode == RESULT_OK){
			mListViewLoader.onRefresh();
		}
	}
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// The adapter and view model must exist before parseView, since the model hands mAdapter
		// to the loader. The loader must exist before getMessage, which passes it as the callback.
		mAdapter = new MessageAdapter(this);
		mMessageListViewModel = new MessageListViewModel();
		mListViewLoader = new ListViewLoader();
		View contentView = mListViewLoader.parseView(mMessageListViewModel, LayoutInflater.from(this),this, false);
		setContentView(contentView);
		mListViewLoader.showLoadingView();
		mListViewLoader.getListView().setOnItemClickListener(mAdapter);
		getMessage(null);
	}

	@Override
	public void finish() {
		try{
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// When this is the only activity left in its task, IndexActivity is opened so that
			// leaving the message list does not leave the app. Any failure, such as an empty task
			// list, is logged and finish still runs.
			if(am != null && am.getRunningTasks(1).get(0).numActivities == 1) {
				Intent intent = new Intent(this, IndexActivity.class);
				startActivity(intent);
			}
		}catch (Throwable ex){
			ex.printStackTrace();
		}
		super.finish();
	}

	@Override
	protected void onRight(View view) {
		// The header's right button asks for deletion with a null id, and onDeletemsg reacts to
		// the reply.
		QuestionController.deleteMessage(Global.getAccessToken(),null,this);
	}

	@Override
	protected String getTitleText() {
		return getResources().getString(R.string.activity_message_title);
	}

	@Override
	protected int getRightId() {
		return R.layout.message_list_right;
	}

	private void getMessage(String mid){
		// Pages hold 40 items, and a null mid asks for the first page.
		QuestionController.getMessage(Global.getAccessToken(),mid, 40, mListViewLoader);
	}

	public void onDeletemsg(APIEvent event){
		APIData data = event.getData();
		// Code 1 shows the server message and sends the user to log in. Code 0 clears the rows
		// locally and shows the empty view. Any other code only shows a failure toast.
		if(data.getCode() == 1){
			toast(data.getMsg());
			Global.requiredLogin(this);
		}else if(data.getCode() == 0){
			toast("成功清除所有消息");
			mAdapter.clear();
			mListViewLoader.showEmptyView();
		}else{
			toast("清除所有消息失败");
		}
	}

	private class MessageListViewModel extends CommonListViewModel<PageMsgData> {
		/**
		 * Holds the last hasmore flag from the server and is reported to the loader through
		 * hasMore. It stays false until the first page arrives.
		 */
		private boolean more;

		@Override
		public void onRefresh() {
			getMessage(null);
		}

		@Override
		public void onClear() {
			mAdapter.clear();

		}
		@Override
		public int getLayoutId() {
			return R.layout.activity_message;
		}
		@Override
		public int getContentId() {
			return R.id.common_refreshlayout;
		}
		@Override
		public void onRetry() {
			getMessage(null);
		}

		@Override
		public void onNewData(PageMsgData data) {
			// A null or empty page shows the empty view only when no earlier page left rows; hasMore
			// is still taken from the response.
			List<MsgData> datas = data.getList();
			if(datas!=null && datas.size()>0){
				mAdapter.addAll(data.getList());
			}else if(mAdapter.getCount() == 0){
				mListViewLoader.showEmptyView();
			}
			more = data.isHasmore();
		}

		@Override
		public BaseAdapter getAdapter() {
			return mAdapter;
		}

		@Override
		public View getFooterView() {
			return LayoutInflater.from(MessageActivity.this).inflate(R.layout.common_footerview,null);
		}

		@Override
		public void onLoadNext() {
			List<MsgData> datas = mAdapter.getDatas();
			// The last row's message id is the paging cursor, and with no rows nothing is
			// requested.
			if(datas != null && datas.size() > 0){
				getMessage(datas.get(datas.size() - 1).getMsg().getMid());
			}

		}

		@Override
		public boolean hasMore() {
			return more;
		}
	}
}
