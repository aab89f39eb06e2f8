/*
 * Shows pet show posts in a paged list, either the user's own or all of them, 30 per page, with an
 * inline comment box. onCreateView stores itself in the static petShowFt, builds the adapter,
 * loader and inner model, hides the comment box and requests page 1. The model shares the page
 * counter with load: onLoadNext advances it, onRefresh resets it, and onNewData appends each page
 * and decides whether more pages exist. showEditText records the target post in data and shows the
 * box. Sending posts a comment on data.id, and onGetComment adds one to that post's count on
 * success.
 */
package com.talnolin.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.chongguanjia.R;
import com.talnolin.Global;
import com.talnolin.activities.BaseActivity;
import com.talnolin.adapter.question.PetShowListAdapter;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.utils.Lg;
import com.talnolin.controllers.PetShowController;
import com.talnolin.model.loader.ListViewLoader;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.model.loader.impl.CommonListViewModel;
import com.talnolin.vo.PetShowAllObj;
import com.talnolin.vo.PetShowObj;

import java.util.ArrayList;
import java.util.List;

public class PetShowFt extends BaseFragment implements View.OnClickListener
{
    private PetShowListViewModel mModel;
    private ListViewLoader mLoader;
    private PetShowListAdapter mAdapter;
    private View mEditLayout;
    private EditText mEditor;
    private PetShowObj data;
    private boolean my;
    /**
     * This is a 1-based page counter shared by load, onLoadNext, onRefresh and onRetry.
     */
    int page=1;
    private int type;

    /**
     * This holds the most recently created instance and is reassigned on every onCreateView;
     * cleared when that instance is destroyed.
     */
    public static PetShowFt petShowFt;
    /**
     * A new handler replaces this one on every onCreateView, and its handleMessage only delegates
     * to the superclass.
     */
    public static Handler handler;

    public void showEmpty()
    {
        mLoader.showEmptyView();
    }

    /**
     * Call this before onCreateView: the flag goes into the adapter's constructor there and
     * selects the endpoint in load.
     */
    public void setMy(boolean my)
    {
        this.my = my;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        petShowFt = this;
        mAdapter = new PetShowListAdapter(getActivity(), this, my);
        mLoader = new ListViewLoader();
        mModel = new PetShowListViewModel();
        View contentView = mLoader.parseView(mModel, LayoutInflater.from(getActivity()), (BaseActivity) getActivity(), true);
        mLoader.getListView().setOnItemClickListener(mAdapter);

        mEditor = (EditText) contentView.findViewById(R.id.question_list_edittext);
        mEditor.setHint("我来评论...");
        mEditLayout = contentView.findViewById(R.id.question_list_editlayout);
        contentView.findViewById(R.id.question_write_send).setOnClickListener(this);
        mLoader.showLoadingView();

        // The comment box stays hidden until showEditText supplies a post to comment on.
        mEditLayout.setVisibility(View.GONE);
        // The counter is reset to 1, so a recreated view always starts again from the first page.
        load(page = 1);
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
            }

        };

        return contentView;
    }

    private void load(int page)
    {
        if ( my )
        {
        	Lg.e("--------my-------"+my);
            PetShowController.getMyPetShowData(mLoader, page, 30);
        } else
        {
        	Lg.e("--------my-------"+my);
            PetShowController.getPetShowData(mLoader, page, 30);
        }
    }

    private class PetShowListViewModel extends CommonListViewModel<PetShowAllObj>
    {
        /**
         * This is false until the first response arrives, so hasMore reports no further pages
         * before then.
         */
        private boolean more;

        @Override
        public BaseAdapter getAdapter()
        {
            return mAdapter;
        }

        @Override
        public void onLoadNext()
        {
            // The counter is advanced before the request, so after page 1, a next load asks for
            // page 2, and a failed attempt retried through onRetry asks for page 2 again.
            List<PetShowObj> datas = mAdapter.getDatas();
            if ( datas != null && datas.size() > 0 )
            {
            	
                load(++page);
            }
        }

        @Override
        public void onRefresh()
        {
            // Resetting the counter makes the next onLoadNext after a refresh continue at page 2.
            page=1;
            load(page=1);
        }

        @Override
        public void onClear()
        {
            mAdapter.clear();
        }

        @Override
        public int getLayoutId()
        {
            return R.layout.fragment_question_list;
        }

        @Override
        public int getContentId()
        {
            return R.id.common_refreshlayout;
        }

        @Override
        public void onRetry()
        {
            load(page);
        }

        @Override
        public void onNewData(PetShowAllObj data)
        {
            ArrayList<PetShowObj> datas = data.showIndexVos;
            if ( datas != null && datas.size() > 0 )
            {
                // Any non-empty page keeps paging going, and the first empty page ends it.
                more = true;
            } else
            {
                more = false;
            }
            Lg.e("--more-----" + more);
            // The empty view appears only while the loader reports nothing loaded yet, so an empty
            // later page leaves the existing rows visible.
            if ( (datas == null || datas.size() == 0) && !mLoader.isLoaded() )
            {
                mLoader.showEmptyView();
            }
            mAdapter.addAll(datas);
        }

        @Override
        public boolean hasMore()
        {
            return more;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        Lg.e("--petshowft---onActivityResult------");
        
        if ( resultCode == Activity.RESULT_OK )
        {
            // A returned post triggers a full reload, and the counts below are then also copied
            // onto the locally held post.
            PetShowObj answerObj = data.getParcelableExtra("data");
            if ( answerObj != null )
            {
                 mLoader.onRefresh();
                 Lg.e("----mAdapter!=null-----"+(mAdapter!=null));
            }

            // Missing extras read as 0, so a reply without counts still passes the check below and
            // sets both counts on data to 0.
            int answerCount = data.getIntExtra("commentnum", 0);
            int likenum = data.getIntExtra("likenum", 0);

            Lg.e("--answerCount--" + answerCount + "--likenum---" + likenum);
            if ( (likenum >= 0 || answerCount >= 0) && this.data != null )
            {
                this.data.commentssum = answerCount;
                this.data.upsum = likenum;
                if ( mAdapter != null )
                {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /***
     * 评论提交结果回调
     */
    public void onGetComment(APIEvent event)
    {
        Lg.e("--onAnswer---" + event.getData().toString());
        APIData<PetShowAllObj> data = event.getData();
        // A code of 0 counts as success, and the local comment count is raised by one instead of
        // reloading the list.
        if ( data.getCode() == 0 )
        {
            this.data.commentssum = this.data.commentssum + 1;
            mAdapter.notifyDataSetChanged();
            mEditor.setText("");
            toast("评论成功");
        } else
        {
            toast("提交评论失败，请重试...");
        }
    }

    @Override
    public void onClick(View v)
    {
        switch ( v.getId() )
        {
        case R.id.question_write_send:

            String content = mEditor.getText().toString();
            // Blank input stops here, so the box stays open and nothing is sent.
            if ( TextUtils.isEmpty(content) )
            {
                toast("请输入评论内容");
                return;
            }

            // The box and keyboard are hidden before posting, and the fragment itself is passed
            // on, so the result comes back through onGetComment.
            mEditLayout.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            // The comment needs data to have been set by showEditText or setData.
            PetShowController.postComment(this, Global.getAccessToken(), data.id, content);
            break;

        default:
            break;
        }
    }

    /**
     * Only records the post, unlike showEditText, which also shows the comment box.
     */
    public void setData(PetShowObj data)   //宠物秀的信息
    {
        this.data = data;
        Lg.e("---接收的对象是----" + data.hashCode());
    }

    public void showEditText(PetShowObj data)
    {
        Lg.e("---接收的对象是----" + data.hashCode());
        this.data = data;
        mEditLayout.setVisibility(View.VISIBLE);
    }

    public void setType(int type)
    {
        this.type = type;
    }

    @Override
    public void onDestroy()
    {
        // The statics let go of this fragment when it goes; a later one has already set its own.
        if ( petShowFt == this )
        {
            petShowFt = null;
            handler = null;
        }
        super.onDestroy();
    }

}
