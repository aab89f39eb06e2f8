/*
 * Shows a video screen with a feature image for the selected video above a grid of videos. Each
 * grid thumbnail opens WebViewVideoPlayActivity with that video's URL. onCreateView inflates the
 * layout, finds the views and calls load, both at once and on each swipe-to-refresh. load asks
 * EasyAPI to run the URLS.VIDEO request with this fragment and the page number. onGetData takes
 * the resulting APIEvent, ends the refresh indicator and, when code is 0, replaces the grid
 * adapter with the new list.
 */
package com.talnolin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chongguanjia.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnolin.activities.WebViewVideoPlayActivity;
import com.talnolin.base.CommonAdapter;
import com.talnolin.base.ViewHolder;
import com.talnolin.base.dao.APIData;
import com.talnolin.base.dao.wrapper.EasyAPI;
import com.talnolin.base.utils.Lg;
import com.talnolin.hardcore.URLS;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.views.CustomGridView;
import com.talnolin.views.ScaleScreenImageView;
import com.talnolin.vo.VideoAllObj;
import com.talnolin.vo.VideoObj;

import java.util.ArrayList;

public class VideoFt extends BaseFragment{
    View convertView;
    /**
     * Starts at 1 and nothing in this class changes it, so every refresh requests the same page.
     */
    int page=1;
    SwipeRefreshLayout swipeRefreshLayout;
    CustomGridView video_gv;//视频列表
    ScaleScreenImageView videoAD_iv;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView=inflater.inflate(R.layout.fragment_video,null);
        swipeRefreshLayout= (SwipeRefreshLayout) convertView.findViewById(R.id.swipeRefreshLayout);
        video_gv= (CustomGridView) convertView.findViewById(R.id.video_gv);
        videoAD_iv= (ScaleScreenImageView) convertView.findViewById(R.id.videoAD_iv);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(page);
            }
        });



        load(page);


        return convertView;
    }


    public void load(int page){
        EasyAPI.getInstance().execute(URLS.VIDEO,this,page);

    }
    CommonAdapter adapter;
    public void onGetData(APIEvent event){
        APIData<VideoAllObj> data = event.getData();
        Lg.e("-----视频数据----"+data.toString());
        // Refreshing stops before the code check, so the spinner also ends for failed responses.
        swipeRefreshLayout.setRefreshing(false);
        // Only code 0 updates the screen; any other code leaves the current image and grid as they
        // were.
        if(data.code==0){
            VideoAllObj all=data.getData();
            VideoObj videoTheme = all.selectionVideo;
            ImageLoader.getInstance().displayImage(videoTheme.picurl, videoAD_iv);

            ArrayList<VideoObj> videos=all.videos;
            // A fresh adapter is built for every successful response, so a refresh replaces the
            // list instead of adding to it.
            adapter=new CommonAdapter<VideoObj>(getActivity(),videos,R.layout.item_video_layout){
                @Override
                public void convert(ViewHolder holder,final VideoObj item) {
                    Lg.e("---VideoObj---"+item.toString());
                    holder.setText(R.id.video_time_iv, item.timelen);
                    holder.setText(R.id.videoTitle_tv,item.title);
                    holder.setHint(R.id.videoPlayCount_tv, item.playnum + "次播放");
                    holder.setImageByUrl(R.id.video_thumb_iv, item.picurl, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // item is final so each thumbnail's listener keeps its own video's URL
                            // for the player.
                            Intent intent = new Intent(getActivity(), WebViewVideoPlayActivity.class);
                            intent.putExtra("videoUrl", item.videourl);
                            getActivity().startActivity(intent);

                        }
                    });

                }


            };
            video_gv.setAdapter(adapter);
        }

    }
}
