/*
 * Shows pet-show posts in a list and handles the taps on each row. onBindData fills a row through
 * PetShowItemParser and tags each clickable child view with its item, so onClick can read back
 * which post was tapped. A delete request goes through PetShowController with a DeleteTag that
 * carries the item and this adapter. The DeleteTag's onDelResult closes the dialog opened by
 * showDialog, removes the item and shows the fragment's empty state once the list is empty. A like
 * is posted directly with FinalHttp, and the response updates the item's counters in place before
 * the list is redrawn.
 */
package com.talnolin.adapter.question;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.Global;
import com.talnolin.activities.PetShow.PetShowDetailsActivity;
import com.talnolin.adapter.CommonAdapter;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.utils.Lg;
import com.talnolin.controllers.PetShowController;
import com.talnolin.fragment.PetShowFt;
import com.talnolin.hardcore.URLS;
import com.talnolin.model.common.PetShowItemParser;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.vo.PetShowObj;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Acts as the list's adapter, as the click listener for row buttons and item taps, and as the
 * delete listener that GeneralUtils calls back through del.
 */
public class PetShowListAdapter extends CommonAdapter<PetShowObj> implements View.OnClickListener,AdapterView.OnItemClickListener, GeneralUtils.DelPetShowListener {
    private PetShowFt mPetShowFt;
    public PetShowItemParser mParser;
    /**
     * Passed unchanged to the detail screen as the "my" extra.
     */
    private boolean my;
    /**
     * Reassigned on every onBindData call, so it holds the holder of the most recently bound row;
     * like() sets the selected state through this field.
     */
    public PetShowItemParser.PetShowItemViewHolder holder;
    /**
     * Static, so one value is shared by all instances; onItemClick sets it to the item it opens.
     */
    public static PetShowObj data;

    Activity mActivity;
    public PetShowListAdapter(Activity context, PetShowFt fragment, boolean my) {
        super(context);
        mActivity = context;
        mPetShowFt = fragment;
        mParser = new PetShowItemParser(mActivity);
        this.my = my;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_pet_show;
    }

    @Override
    protected void onBindData(Object viewHolder, PetShowObj data) {
        holder = (PetShowItemParser.PetShowItemViewHolder) viewHolder;
        mParser.parse(holder,data);
        holder.shareView.setOnClickListener(this);
        holder.shareView.setTag(data);
        holder.shareView.setVisibility(View.VISIBLE);
        holder.del_tv.setTag(data);
        holder.del_tv.setOnClickListener(this);
        holder.comment_num_tv.setTag(data);
        holder.like_num_rbtn.setTag(data);
        holder.comment_num_tv.setOnClickListener(this);
        holder.like_num_rbtn.setOnClickListener(this);
    }

    @Override
    protected Object newViewHolder() {
        return new PetShowItemParser.PetShowItemViewHolder();
    }

    @Override
    public void onClick(View v) {
        // Each id handled below had its tag set in onBindData, so the cast gives the row's
        // PetShowObj.
        PetShowObj data = (PetShowObj) v.getTag();
        switch (v.getId()) {
            case R.id.question_item_share:
                GeneralUtils.showShare(mActivity, data, this);
                break;
            case R.id.del_tv:
                // The progress dialog stays up until DeleteTag.onDelResult calls dismissDialog.
                showDialog();
                PetShowController.delPetShow(new DeleteTag(data, this), Global.getAccessToken(), data.id);
                break;
            case R.id.like_num_rbtn:
                like(data);
                break;
            case R.id.comment_num_tv:
                Lg.e("---评论传的对象-----" + data.hashCode());
                mPetShowFt.showEditText(data);
                break;
        }
    }

    /**
     * Posts the token and post id; the server's code picks the result: 1 marks the post liked and
     * adds one to upsum, 0 marks it unliked and takes one off.
     */
    private void like(final PetShowObj data) {
        FinalHttp fh=new FinalHttp();
        AjaxParams p = new AjaxParams();
        p.put("token",Global.getAccessToken());
        p.put("showid",data.id + "");

        fh.post(URLS.PET_SHOW_LIKE, p, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Lg.e("---点赞返回数据---"+s);
                APIData apidata= JSON.parseObject(s, APIData.class);
                if (apidata.code == 1) {
                    toast("点赞成功");
                    data.upsum = ++data.upsum;
                    data.isup = 1;
                    holder.like_num_rbtn.setSelected(true);
                    // Redraws the rows from the updated item fields, so the new count shows
                    // without reloading the list.
                    notifyDataSetChanged();

                } else if (apidata.code == 0){
                    // The guard keeps the count from going negative: with upsum 0, an unlike
                    // leaves it at 0.
                    if (data.upsum > 0)data.upsum = --data.upsum;

                    data.isup = 0;
                    holder.like_num_rbtn.setSelected(false);
                    notifyDataSetChanged();

                    toast("点赞取消");
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
    }


    public class Like{
        PetShowListAdapter adapter;
        public Like(PetShowListAdapter adapter) {
            this.adapter = adapter;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        data = mDatas.get(position);
        Lg.e("---传的对象是----"+data.hashCode());
        Intent intent = new Intent(mActivity, PetShowDetailsActivity.class);
        intent.putExtra("data",data);
        intent.putExtra("id", data.id);
        intent.putExtra("my", my);
        mActivity.startActivityForResult(intent, 2);
    }

    public void showEmpty() {
        mPetShowFt.showEmpty();
    }

    /**
     * Carries the item to remove and the adapter to update, so the delete result can be applied
     * once the controller responds.
     */
    public static class DeleteTag {

        private PetShowObj data;
        private PetShowListAdapter adapter;

        public DeleteTag(PetShowObj data, PetShowListAdapter adapter) {
            this.data = data;
            this.adapter = adapter;
        }

        /**
         * Here code 0 means the delete worked, unlike like(), where code 1 is the success case.
         */
        public void onDelResult(APIEvent event) {
            adapter.dismissDialog();
            int code = event.getData().getCode();
            if (code == 0) {
                adapter.remove(data);
                // The empty state appears only when the last item has gone, whether the list is
                // null or of size 0.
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
        mPetShowFt.showDialog("正在删除...");
    }

    public void dismissDialog() {
        mPetShowFt.dismissDialog();
    }

    @Override
    public void del(PetShowObj data) {
        showDialog();
        PetShowController.delPetShow(new DeleteTag(data, this), Global.getAccessToken(), data.id);
    }
}
