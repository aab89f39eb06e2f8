/*
 * Feeds a grid of picked local pictures with a trailing add-picture tile. getCount adds one cell
 * while fewer than nine files are held. getView draws that extra cell at position
 * localFiles.size() with the add icon and no delete button. Every other cell shows its picture
 * through Universal Image Loader, with a delete button that removes the file via LocalImageHelper
 * and redraws the grid. For remote pictures, the disk-cached file's path is written back into the
 * LocalFile once loading completes.
 */
package com.talnolin.activities.mypet;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chongguanjia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.ScreenUtils;
import com.talnolin.model.album.LocalImageHelper;

import java.io.File;
import java.util.List;

public class GridAdapter extends BaseAdapter {

    /**
     * 选择的图片
     */
    List<LocalImageHelper.LocalFile> localFiles;

    Context context;
    int picWidth;

    public GridAdapter(Context context, List<LocalImageHelper.LocalFile> localFiles) {
        super();
        this.context = context;
        this.localFiles = localFiles;
        Lg.e("------适配器构造------");
    }

    @Override
    public int getCount() {
        int localSize = 0;
        // For example, 3 files give 4 cells: positions 0 to 2 are pictures and 3 is the add tile.
        // 9 files give 9 cells and no add tile.
        if (localFiles.size() < 9) {
            localSize = localFiles.size() + 1;
            Lg.e("---getCount-+1--" + localSize);
        } else {
            localSize = localFiles.size();
            Lg.e("---getCount---" + localSize);
        }
        return localSize;
    }

    @Override
    public Object getItem(int position) {
        return localFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // 没有可复用的视图时才新建
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.question_write_pic_item, null);

            mHolder = new ViewHolder(convertView);

            // Cells are reused, so each branch below sets the delete button's visibility itself
            // instead of relying on this initial state.
            mHolder.del_pic_iv.setVisibility(View.GONE);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        if (position == localFiles.size()) {

            Lg.e("---position----" + position + "--size--" + localFiles.size());
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.bt_publish_addpic, mHolder.pic_iv);
            mHolder.del_pic_iv.setVisibility(View.GONE);
            if (position == 9) {
                Lg.e("---position == 9---");
                mHolder.pic_iv.setVisibility(View.GONE);
            }

        } else {
            final LocalImageHelper.LocalFile file = localFiles.get(position);
            Lg.e("----LocalFile-----"+ file.toString());
            mHolder.del_pic_iv.setVisibility(View.VISIBLE);
            mHolder.del_pic_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file is looked up again by position at click time and removed through
                    // the LocalImageHelper singleton. notifyDataSetChanged then makes the grid
                    // re-read getCount and getView.
                    LocalImageHelper.getInstance().remove(localFiles.get(position));
                    notifyDataSetChanged();
                }
            });
            // Disk caching is on so the remote copy can be found in onLoadingComplete. RGB_565
            // uses two bytes per pixel, and EXIF orientation is applied.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true).build();
            final String origUri = file.getOriginalUri();
            ImageLoader.getInstance().displayImage(origUri, mHolder.pic_iv, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Only sources starting with "http" are swapped: the disk-cache file for the
                    // URI replaces the LocalFile path, so it then points at a local file. A
                    // missing cache file is only logged.
                    if(origUri.startsWith("http")){
                        File cacheFile = ImageLoader.getInstance().getDiskCache().get(origUri);
                        if(cacheFile.exists()){
                            String path = cacheFile.getAbsolutePath();
                            file.setPath(path);
                        }else{
                            Lg.e("---缓存的文件不存在-----");
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

        return convertView;
    }

    public class ViewHolder {

        public ImageView pic_iv;
        public ImageView del_pic_iv;

        public ViewHolder(View view) {
            // Cells are square, with a side of a third of the screen width minus dp2px(context,
            // 20). For example, a width of 1080 and a dp2px result of 60 give 300 per side.
            int pic_width = ScreenUtils.getScreenWidth(context) / 3 - ScreenUtils.dp2px(context, 20);
            pic_iv = (ImageView) view.findViewById(R.id.big_pic_iv);
            del_pic_iv = (ImageView) view.findViewById(R.id.del_pic_iv);
            pic_iv.setLayoutParams(new RelativeLayout.LayoutParams(pic_width, pic_width));
        }
    }
}
