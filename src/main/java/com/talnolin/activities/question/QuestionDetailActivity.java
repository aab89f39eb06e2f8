/*
 * Shows one question, passed in the launching intent, as a list header above its pages of
 * comments, and lets the user post a comment, reply to a tapped comment, or delete the question.
 * onCreate reads the extras, builds the list through a ListViewLoader driven by the inner model,
 * adds the header and requests page 1. Page requests pass mLoader as the receiver, and the model's
 * onNewData appends each page and advances mPage. Posting and deleting go through
 * QuestionController with this activity as the receiver, and onAnswer and onDeleteQuestion handle
 * their APIEvent results. The comment count is kept locally and handed back to the caller in
 * finish.
 */
package com.talnolin.activities.question;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.Global;
import com.talnolin.activities.HeadActivity;
import com.talnolin.adapter.question.CommentListAdapter;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.controllers.QuestionController;
import com.talnolin.model.common.QuestionItemParser;
import com.talnolin.model.loader.ListViewLoader;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.model.loader.impl.CommonListViewModel;
import com.talnolin.vo.apis.CommentData;
import com.talnolin.vo.apis.QuestionData;
import com.talnolin.vo.apis.page.PageCommentData;

public class QuestionDetailActivity extends HeadActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * True when launched with the "my" extra; processHead then hides the header's share button,
     * and the click handler treats that button as delete instead of opening the pet.
     */
    private boolean my;
    TextView answerCountText;
    @Bind(R.id.question_detail_edittext)
    EditText mEditText;
    private QuestionData mQuestionData;
    private View mHeadView;
    private ListViewLoader mLoader;
    private CommentListAdapter mAdapter;
    /**
     * Starts at the question's comment count, grows by one after each successful post, and finish
     * returns it as "commentnum".
     */
    private int mAnswerCount;
    /**
     * Next comment page to request, starting at 1; refresh and retry reset it, and onNewData
     * advances it once per page received.
     */
    private int mPage = 1;
    private QuestionDetailListViewModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        my = getIntent().getBooleanExtra("my", false);
        mQuestionData = getIntent().getParcelableExtra("data");
        // The "data" extra and its interact object must be present, or this dereference fails.
        mAnswerCount = mQuestionData.getInteract().getCommentnum();
        mAdapter = new CommentListAdapter(this);
        mLoader = new ListViewLoader();
        mModel = new QuestionDetailListViewModel();
        // The content view is built by the loader from mModel, so ButterKnife.bind has to run
        // after setContentView to find question_detail_edittext.
        View contentView = mLoader.parseView(mModel, LayoutInflater.from(this), this, false);
        setContentView(contentView);
        ButterKnife.bind(this);
        // The header is inflated on its own and kept, so its count label can be updated again in
        // onAnswer.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.question_detail_item, null);
        answerCountText = (TextView) mHeadView.findViewById(R.id.question_detail_answercount);
        mLoader.getListView().addHeaderView(mHeadView);
        mLoader.getListView().setOnItemClickListener(this);
        // With 5 comments this shows 评论（5）.
        answerCountText.setText(new StringBuilder("评论（").append(mAnswerCount).append("）"));

        processHead();
        findViewById(R.id.question_detail_ianswer_layout).setOnClickListener(this);
        findViewById(R.id.question_write_send).setOnClickListener(this);
        findViewById(R.id.question_detail_ianswer).setOnClickListener(this);

        mLoader.showLoadingView();
        // The first page is requested while the loader shows its loading state.
        getAnswer(mPage);
    }

    private void getAnswer(int page) {
        // The question's tid is sent as a string, with 30 comments per page and mLoader receiving
        // the result.
        QuestionController.getAnswer(Global.getAccessToken(), "" + mQuestionData.getTalk().getTid(), page, 30, mLoader);
    }

    private void processHead() {
        ViewUtils.relayoutViewHierarchy(mHeadView);
        QuestionItemParser parser = new QuestionItemParser(this);
        QuestionItemParser.QuestionItemViewHolder holder = new QuestionItemParser.QuestionItemViewHolder();
        // The holder's views are bound to the header so the parser fills the header with this
        // question's data.
        ButterKnife.bind(holder, mHeadView);
        parser.parse(holder, mQuestionData);
        TextView question_item_share = (TextView) mHeadView.findViewById(R.id.question_item_share);
        if (my) {
            question_item_share.setVisibility(View.GONE);
        } else {
            question_item_share.setVisibility(View.VISIBLE);
            question_item_share.setText("查看档案");
        }
        question_item_share.setOnClickListener(this);
        mHeadView.findViewById(R.id.del_tv).setOnClickListener(this);
    }

    @Override
    protected int getRightId() {
        return R.layout.common_head_more;
    }

    @Override
    protected void onRight(View view) {
        GeneralUtils.showShare(this, mQuestionData, new GeneralUtils.DelQuestionListener() {
            @Override
            public void del(QuestionData questionData) {
                showDialog("正在删除...");
                // Same delete request as the header's delete button; ttype is stored as a string
                // and must parse as an integer, or Integer.valueOf throws NumberFormatException.
                QuestionController.delMyQuestion(Global.getAccessToken(), Integer.valueOf(mQuestionData.getTalk().getTtype()), mQuestionData.getTalk().getTid(), QuestionDetailActivity.this);
            }
        });

    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.question_detail_title);
    }

    @Override
    public void finish() {
        // Every exit returns RESULT_OK with the current count and question, and this also replaces
        // the bare result set by onDeleteQuestion.
        Intent intent = new Intent();
        intent.putExtra("commentnum", mAnswerCount);
        intent.putExtra("data", mQuestionData);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * Comment being replied to: set by tapping a row, sent as the parent cid in answer, cleared
     * after a successful post; null means a top-level comment.
     */
    private CommentData commentData;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows carry their CommentData as a tag under this id; a tap on a view without it changes
        // nothing.
        commentData = (CommentData) view.getTag(R.id.question_detail_answer_content);
        if (commentData != null) {
            findViewById(R.id.question_detail_ianswer_layout).setVisibility(View.GONE);
            findViewById(R.id.question_answer_layout).setVisibility(View.VISIBLE);
            mEditText.setText("");
            // The hint becomes "@" plus the commenter's nickname so the user sees who the reply
            // goes to.
            mEditText.setHint("@" + commentData.getUser().getNickname());
        }
    }

    public void onDeleteQuestion(APIEvent event) {
        dismissDialog();
        int code = event.getData().getCode();
        // Only code 0 counts as success; any other code leaves the screen open with a failure
        // toast.
        if (code == 0) {
            toast("删除成功");
            setResult(RESULT_OK);
            finish();
        } else {
            toast("删除失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_detail_ianswer:
                findViewById(R.id.question_detail_ianswer_layout).setVisibility(View.GONE);
                findViewById(R.id.question_answer_layout).setVisibility(View.VISIBLE);
                break;
            case R.id.question_detail_ianswer_layout:
                // Here v is the prompt layout itself, so hiding it swaps in the answer box just as
                // the button case does.
                v.setVisibility(View.GONE);
                findViewById(R.id.question_answer_layout).setVisibility(View.VISIBLE);
                break;
            case R.id.question_write_send:
                answer();
                break;
            case R.id.del_tv:
                showDialog("正在删除...");
                QuestionController.delMyQuestion(Global.getAccessToken(), Integer.valueOf(mQuestionData.getTalk().getTtype()), mQuestionData.getTalk().getTid(), this);
                break;
            case R.id.question_item_share:
                // For the user's own question this button deletes the question; for others it
                // opens the pet's profile.
                if (my) {
                    showDialog("正在删除...");
                    QuestionController.delMyQuestion(Global.getAccessToken(), Integer.valueOf(mQuestionData.getTalk().getTtype()), mQuestionData.getTalk().getTid(), this);

                } else {
                    GeneralUtils.showPet(this, mQuestionData.getPet());
                }
                break;
        }
    }

    private void answer() {
        String content = mEditText.getText().toString();
        // Empty or null text is rejected with a prompt and no request is sent; whitespace-only
        // text still passes.
        if (TextUtils.isEmpty(content)) {
            toast("请输入评论内容");
        } else {
            showDialog("正在提交回答...");
            // A reply sends the tapped comment's cid, and a top-level comment sends an empty
            // string.
            QuestionController.answer(Global.getAccessToken(), mQuestionData.getTalk().getTid(), commentData == null ? "" : commentData.getComment().getCid(), content, this);
        }
    }

    public void onAnswer(APIEvent event) {
        dismissDialog();
        APIData<CommentData> data = event.getData();
        if (data.getCode() == 0) {
            // The reply target is cleared before the data check, so the next post is top-level
            // even if no CommentData came back.
            commentData = null;
            // This local shadows the field that was just cleared.
            CommentData commentData = data.getData();
            if (commentData != null) {
                mAdapter.clear();
                // The list is emptied and reloaded from page 1 rather than having the new comment
                // inserted locally.
                mModel.onRefresh();
                // The count is only bumped locally, e.g. 5 becomes 评论（6）, without refetching the
                // question.
                mAnswerCount++;
                answerCountText.setText(new StringBuilder("评论（").append(mAnswerCount).append("）"));
                mEditText.setText("");
                mEditText.setHint("");
            }
        } else {
            toast("提交回答出错，请重试");
        }
    }

    /**
     * Inner class sharing mAdapter and mPage with the activity; it supplies the adapter, layout
     * ids and footer, and turns paging, refresh and retry hooks into getAnswer calls.
     */
    private class QuestionDetailListViewModel extends CommonListViewModel<PageCommentData> {

        /**
         * hasMore reports false until the first page arrives and sets this from its hasmore flag.
         */
        private boolean more;

        @Override
        public BaseAdapter getAdapter() {
            return mAdapter;
        }

        @Override
        public void onLoadNext() {
            // mPage has already been advanced past the last page received, so this asks for the
            // following page.
            getAnswer(mPage);
        }

        @Override
        public boolean hasMore() {
            return more;
        }

        @Override
        public View getFooterView() {
            return LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.common_footerview, null);
        }

        @Override
        public void onRefresh() {
            // Resets to page 1 without clearing the adapter; onAnswer clears it before calling
            // this.
            mPage = 1;
            getAnswer(mPage);
        }

        @Override
        public void onClear() {
            mAdapter.clear();
        }

        @Override
        public int getLayoutId() {
            return R.layout.activity_question_detail;
        }

        @Override
        public int getContentId() {
            return R.id.common_refreshlayout;
        }

        @Override
        public void onRetry() {
            mPage = 1;
            getAnswer(mPage);
        }

        @Override
        public void onNewData(PageCommentData data) {
            more = data.isHasmore();//是否有更多
            mAdapter.addAll(data.getList());
            // After page 1 arrives mPage becomes 2, so the next onLoadNext requests page 2.
            mPage++;
        }
    }
}
