/*
 * Base fragment that logs its concrete class on view and activity creation. It also gives
 * subclasses helpers for toasts, starting activities and a single reusable progress dialog. Every
 * helper reaches the host through getActivity, so the fragment must be attached when one is
 * called.
 */
package com.talnolin.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.ToastUtils;

 public class BaseFragment extends Fragment {
	 private Dialog mDialog;
	 @Override
	 public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		 super.onActivityCreated(savedInstanceState);
		 Lg.e("----当前fragment------"+String.valueOf(this.getClass()));
	 }

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 Lg.e("----当前fragment------"+String.valueOf(this.getClass()));
		 return super.onCreateView(inflater, container, savedInstanceState);
	 }

	 public void toast(int resid){
		 toast(getResources().getString(resid));
	 }

	 public void toast(final String text){
		 // The toast is posted to the activity's UI thread, so this may be called from a
		 // background thread.
		 getActivity().runOnUiThread(new Runnable() {
			 @Override
			 public void run() {
				 Lg.e("----toast-----" + text);
				 ToastUtils.show(getActivity(), String.valueOf(text));
			 }
		 });
	 }

	 public void startActivity(Class clazz) {
		 Intent intent = new Intent(getActivity(), clazz);
		 getActivity().startActivity(intent);
	 }

	 public void showDialog(String text){
		 // The dialog is built once on first use and reused afterwards.
		 if(mDialog == null){
			 mDialog = GeneralUtils.createDialog(getActivity(), text);
		 }
		 // If the dialog is already showing, the new text is not applied.
		 if(mDialog != null && !mDialog.isShowing()){
			 TextView textView = ((TextView)mDialog.findViewById(R.id.text));
			 textView.setText(text);
			 mDialog.show();
		 }
	 }

	 public void dismissDialog(){
		 if(mDialog != null && mDialog.isShowing()){
			 mDialog.dismiss();
		 }
	 }

 }
