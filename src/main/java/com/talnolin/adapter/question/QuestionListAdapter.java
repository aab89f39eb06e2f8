/*
 * Shows question posts in a list and handles the taps on each row: answer, share, delete, view
 * pet, and opening the detail screen. onBindData fills a row through QuestionItemParser, sets the
 * comment count and tags each clickable view with its QuestionData for onClick to read back. A
 * delete goes through QuestionController with a DeleteTag. The DeleteTag's onDeleteQuestion closes
 * the dialog that showDialog opened, removes the item and asks HealthFragment for the empty state
 * once nothing is left. Answering and the progress dialog are handled by the fragment passed in.
 */
package com.talnolin.adapter.question;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.Global;
import com.talnolin.activities.question.QuestionDetailActivity;
import com.talnolin.adapter.CommonAdapter;
import com.talnolin.controllers.QuestionController;
import com.talnolin.fragment.HealthFragment;
import com.talnolin.model.common.QuestionItemParser;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.vo.Interact;
import com.talnolin.vo.apis.QuestionData;

/**
 * Works as the list adapter, as the click listener for row buttons and item taps, and as the
 * delete listener GeneralUtils calls through del.
 */
public class QuestionListAdapter extends CommonAdapter<QuestionData> implements View.OnClickListener,AdapterView.OnItemClickListener, GeneralUtils.DelQuestionListener {
    private HealthFragment mHealthFragment;
    private QuestionItemParser mParser;
    private boolean my;

    public QuestionListAdapter(Activity context, HealthFragment fragment, boolean my) {
        super(context);
        mHealthFragment = fragment;
        mParser = new QuestionItemParser(context);
        this.my = my;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.question_list_item;
    }

    @Override
    protected void onBindData(Object viewHolder, QuestionData data) {
        // The interact part can be missing, so the comment count below falls back to 0 instead of
        // reading it.
        Interact interact = data.getInteract();
        QuestionItemParser.QuestionItemViewHolder holder = (QuestionItemParser.QuestionItemViewHolder) viewHolder;
        mParser.parse(holder,data);
        // With no interact data the row shows "0"; otherwise it shows the commentnum value, e.g. 5
        // gives "5".
        int commentCount = interact == null ? 0 : data.getInteract().getCommentnum();
        holder.shareView.setOnClickListener(this);
        holder.shareView.setTag(data);
        holder.shareView.setVisibility(View.VISIBLE);
        holder.commentCountView.setText(String.valueOf(commentCount));
        // The tags are set again on every bind so that each button refers to the item now shown in
        // its row.
        holder.answerView.setTag(data);
        holder.showPetView.setTag(data);
        holder.answerView.setOnClickListener(this);
        holder.del_tv.setTag(data);
        holder.del_tv.setOnClickListener(this);
        holder.showPetView.setOnClickListener(this);
    }

    @Override
    protected Object newViewHolder() {
        return new QuestionItemParser.QuestionItemViewHolder();
    }

    @Override
    public void onClick(View v) {
        QuestionData data = (QuestionData) v.getTag();
        switch (v.getId()) {
            case R.id.question_list_ianswer:
                mHealthFragment.showEditText(data);
            break;
            case R.id.question_item_share:
                GeneralUtils.showShare(mActivity, data, this);
                break;
            case R.id.del_tv:
                showDialog();
                // The talk type is stored as text and converted with Integer.valueOf, which throws
                // NumberFormatException if it is not numeric.
                QuestionController.delMyQuestion(Global.getAccessToken(),Integer.valueOf(data.getTalk().getTtype()),data.getTalk().getTid(),new DeleteTag(data, this));
                break;
            case R.id.question_list_viewpet:
                // Hands the question's pet to GeneralUtils to show.
                GeneralUtils.showPet(mActivity, data.getPet());
                break;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail activity with request code 2, passing the item and the my flag; no
        // separate id extra is sent here.
        QuestionData data = mDatas.get(position);
        Intent intent = new Intent(mActivity, QuestionDetailActivity.class);
        intent.putExtra("data",data);
        intent.putExtra("my", my);
        mActivity.startActivityForResult(intent, 2);
    }

    public void showEmpty() {
        mHealthFragment.showEmpty();
    }

    /**
     * Keeps the question to remove and the adapter, so the controller's result can update the list
     * afterwards.
     */
    public static class DeleteTag {

        private QuestionData data;
        private QuestionListAdapter adapter;

        public DeleteTag(QuestionData data, QuestionListAdapter adapter) {
            this.data = data;
            this.adapter = adapter;
        }

        /**
         * A code of 0 counts as success; any other code keeps the item and shows a failure toast.
         */
        public void onDeleteQuestion(APIEvent event) {
            adapter.dismissDialog();
            int code = event.getData().getCode();
            if (code == 0) {
                adapter.remove(data);
                // The empty state appears only when the list is null or has no items left.
                if (adapter.getDatas() == null || adapter.getDatas().size() == 0) {
                    adapter.showEmpty();
                }
                adapter.toast("删除成功");
            } else {
                adapter.toast("删除失败");
            }
        }
    }

    public void showDialog() {
        mHealthFragment.showDialog("正在删除...");
    }

    public void dismissDialog() {
        mHealthFragment.dismissDialog();
    }


    @Override
    public void del(QuestionData data) {
        showDialog();
        QuestionController.delMyQuestion(Global.getAccessToken(),Integer.valueOf(data.getTalk().getTtype()),data.getTalk().getTid(),new DeleteTag(data, this));
    }


}
