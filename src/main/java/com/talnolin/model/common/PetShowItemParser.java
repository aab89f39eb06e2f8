/*
 * Binds one PetShowObj entry into a row's PetShowItemViewHolder and opens the video or picture
 * viewer when its media is tapped. parse fills the header views, then getItemType picks one of
 * four layouts (text, video, single picture, several pictures), and the matching process method
 * sets which media containers are visible. Picture URLs come from data.images split on ';', and
 * getItemType, onClick and each picture method each redo that split. parse also stores the last
 * holder and entry in fields and registers this object as click listener on every media view;
 * onClick reads the entry from the tapped view's tag rather than from those fields.
 */
package com.talnolin.model.common;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.Global;
import com.talnolin.activities.BaseActivityLB;
import com.talnolin.activities.common.ImageViewActivity;
import com.talnolin.activities.question.VideoPlayActivity;
import com.talnolin.base.CommonAdapter;
import com.talnolin.base.ViewHolder;
import com.talnolin.base.utils.Lg;
import com.talnolin.base.utils.ScreenUtils;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.views.CustomGridView;
import com.talnolin.views.RoundedTransformation;
import com.talnolin.vo.PetShowObj;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PetShowItemParser implements View.OnClickListener {

    /**
     * Layout codes returned by getItemType and switched on at the end of parse.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_ONLYPIC = 2;
    private static final int TYPE_PICS = 3;
    /**
     * holder and data are replaced on every parse call, so when one parser serves many rows they
     * describe only the most recent one.
     */
    private Activity mActivity;
    private PetShowItemViewHolder holder;
    public PetShowObj data;

    public PetShowItemParser(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * The header views are set for every entry type; after that exactly one process method runs
     * and decides which of the media containers are shown for this entry.
     */
    public void parse(PetShowItemViewHolder holder, PetShowObj data) {
        this.holder = holder;
        this.data = data;
        Lg.e("--data--" + data.toString());
        int type = getItemType(data);
        // Null or empty content hides the text view, so no blank line is left in the row.
        if (TextUtils.isEmpty(data.content)) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(data.content);
        }

        // Each media view carries its own entry as tag, which lets onClick find the tapped entry
        // even when the same parser has bound many rows since.
        holder.videoLayout.setTag(data);
        holder.onlyPicView.setTag(data);
        holder.image1.setTag(data);
        holder.image2.setTag(data);
        holder.image3.setTag(data);
        holder.image4.setTag(data);
        holder.image5.setTag(data);
        holder.image6.setTag(data);
        holder.image7.setTag(data);
        holder.image8.setTag(data);
        holder.image9.setTag(data);

        holder.videoLayout.setOnClickListener(this);
        holder.onlyPicView.setOnClickListener(this);
        holder.image1.setOnClickListener(this);
        holder.image2.setOnClickListener(this);
        holder.image3.setOnClickListener(this);
        holder.image4.setOnClickListener(this);
        holder.image5.setOnClickListener(this);
        holder.image6.setOnClickListener(this);
        holder.image7.setOnClickListener(this);
        holder.image8.setOnClickListener(this);
        holder.image9.setOnClickListener(this);

        holder.nameView.setText(data == null ? "空" : data.uname);
        holder.dateView.setText(GeneralUtils.getPetShowDate(data.issuedDate));
        holder.like_num_rbtn.setText(String.valueOf(data.upsum));
        // isup acts as a flag: 0 leaves the like button unselected and any other value selects it.
        if (data.isup == 0) {
            holder.like_num_rbtn.setSelected(false);
        } else {
            holder.like_num_rbtn.setSelected(true);
        }
        holder.comment_num_tv.setText(String.valueOf(data.commentssum));
        // 头像
        final String url = data.uicon;
        // With a null or empty avatar URL nothing is loaded into iconView.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(mActivity)
                    .load(url)
                    .resize(ViewUtils.scaleViewSize(90), ViewUtils.scaleViewSize(90))
                    .transform(new RoundedTransformation(100, 0))
                    .into(holder.iconView);

        }
        // 显示删除按钮
        if (data.uid == Global.getUID()) {
            // The delete button is shown only on entries whose uid equals the current user's id
            // from Global.
            holder.del_tv.setVisibility(View.VISIBLE);
        } else {
            holder.del_tv.setVisibility(View.GONE);
        }

        // No default branch is needed, since getItemType returns only these four codes.
        switch (type) {
            case TYPE_TEXT:
                processText(holder);
                break;
            case TYPE_VIDEO:
                processVideo(holder, data);
                break;
            case TYPE_ONLYPIC:
                processOnlyPic(holder, data);
                break;
            case TYPE_PICS:
                processPics(holder, data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The picture list is built the same way as in getItemType: "a;b;c" gives [a, b, c], while
        // a value with no ';' leaves the list empty.
        PetShowObj data = (PetShowObj) v.getTag();
        ArrayList<String> pic_list = new ArrayList<>();
        if (!TextUtils.isEmpty(data.images) && data.images.contains(";")) {
            String[] detail_pics = data.images.split(";");
            pic_list = new ArrayList<>(Arrays.asList(detail_pics));
        }
        // imageN opens the viewer at index N-1; for example, tapping image5 opens pic_list item 4.
        // The single picture view shares index 0 with image1.
        switch (v.getId()) {
            case R.id.question_list_item_video_layout:
                startVideoActivity(data.video);
                break;
            case R.id.question_list_item_img_onlyone:
            case R.id.question_list_item_img1:
                BaseActivityLB.GoBigPicAct(mActivity, 0, pic_list);
                break;
            case R.id.question_list_item_img2:
                BaseActivityLB.GoBigPicAct(mActivity, 1, pic_list);
                break;
            case R.id.question_list_item_img3:
                BaseActivityLB.GoBigPicAct(mActivity, 2, pic_list);
                break;
            case R.id.question_list_item_img4:
                BaseActivityLB.GoBigPicAct(mActivity, 3, pic_list);
                break;
            case R.id.question_list_item_img5:
                BaseActivityLB.GoBigPicAct(mActivity, 4, pic_list);
                break;
            case R.id.question_list_item_img6:
                BaseActivityLB.GoBigPicAct(mActivity, 5, pic_list);
                break;
            case R.id.question_list_item_img7:
                BaseActivityLB.GoBigPicAct(mActivity, 6, pic_list);
                break;
            case R.id.question_list_item_img8:
                BaseActivityLB.GoBigPicAct(mActivity, 7, pic_list);
                break;
            case R.id.question_list_item_img9:
                BaseActivityLB.GoBigPicAct(mActivity, 8, pic_list);
                break;
        }
    }

    /**
     * The URL travels under the "VideoFilePath" extra key, which must match the key that
     * VideoPlayActivity reads.
     */
    public void startVideoActivity(String videoUrl) {
        Intent intent = new Intent(mActivity, VideoPlayActivity.class);
        intent.putExtra("VideoFilePath", videoUrl);
        mActivity.startActivity(intent);
    }

    /**
     * The URL travels under the "url" extra key, which must match the key that ImageViewActivity
     * reads.
     */
    public void startPicActivity(String imageUrl) {
        Intent intent = new Intent(mActivity, ImageViewActivity.class);
        intent.putExtra("url", imageUrl);
        mActivity.startActivity(intent);
    }

    /**
     * Hides every picture container and loads the videoalbum cover into the thumbnail at a scaled
     * 355 by 355 size. The same drawable serves as placeholder and error image.
     */
    public void processVideo(PetShowItemViewHolder holder, PetShowObj talk) {
        // 显示视频图片
        holder.onlyPicView.setVisibility(View.GONE);
        holder.picLayout.setVisibility(View.GONE);
        holder.picLayout_01.setVisibility(View.GONE);
        holder.picLayout_02.setVisibility(View.GONE);
        holder.pet_show_gv.setVisibility(View.GONE);
        holder.videoLayout.setVisibility(View.VISIBLE);
        Picasso.with(mActivity)
                .load(talk.videoalbum)
                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.default_load_img130)
                .resize(ViewUtils.scaleViewSize(355), ViewUtils.scaleViewSize(355))
                .error(R.drawable.default_load_img130)
                .into(holder.videoAlbum);
    }

    /**
     * Reached only when getItemType counted exactly one picture, which needs a ';' in images. For
     * example, "a.jpg;" splits to [a.jpg] because String.split drops trailing empty strings, so
     * pics.get(0) is that URL.
     */
    public void processOnlyPic(PetShowItemViewHolder holder, PetShowObj talk) {
        // 显示单张图片
        holder.onlyPicView.setVisibility(View.VISIBLE);
        holder.picLayout.setVisibility(View.GONE);
        holder.picLayout_01.setVisibility(View.GONE);
        holder.picLayout_02.setVisibility(View.GONE);
        holder.videoLayout.setVisibility(View.GONE);
        holder.pet_show_gv.setVisibility(View.GONE);
        ArrayList<String> pics = null;
        if (!TextUtils.isEmpty(talk.images) && talk.images.contains(";")) {
            String[] detail_pics = talk.images.split(";");
            pics = new ArrayList<>(Arrays.asList(detail_pics));
        }
        Picasso.with(mActivity)
                .load(pics.get(0))
                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.default_load_img130)
                .error(R.drawable.default_load_img130)
                .into(holder.onlyPicView);
    }

    /**
     * Text entries show no media at all, so every media container is hidden.
     */
    public void processText(PetShowItemViewHolder holder) {
        holder.onlyPicView.setVisibility(View.GONE);
        holder.picLayout.setVisibility(View.GONE);
        holder.picLayout_01.setVisibility(View.GONE);
        holder.picLayout_02.setVisibility(View.GONE);
        holder.videoLayout.setVisibility(View.GONE);
        holder.pet_show_gv.setVisibility(View.GONE);
    }

    /**
     * Shows the pictures in two places: the grid adapter and the fixed set of nine image slots
     * grouped in three rows.
     */
    public void processPics(PetShowItemViewHolder holder, PetShowObj talk) {
        holder.onlyPicView.setVisibility(View.GONE);
        holder.videoLayout.setVisibility(View.GONE);
        holder.pet_show_gv.setVisibility(View.VISIBLE);
        ArrayList<String> pics = null;
        if (!TextUtils.isEmpty(talk.images) && talk.images.contains(";")) {
            String[] detail_pics = talk.images.split(";");
            pics = new ArrayList<>(Arrays.asList(detail_pics));
        }
        final ArrayList<String> finalPics = pics;
        // Each grid cell gets a square size of a third of the screen width less 20; a 1080-pixel
        // screen gives 340. A click opens the viewer at the cell's position in finalPics, a final
        // copy of pics that the anonymous class can capture.
        CommonAdapter<String> adapter = new CommonAdapter<String>(mActivity, pics, R.layout.layout_imageview) {

            @Override
            public void convert(final ViewHolder holder, String item) {
                ImageView iv = holder.getView(R.id.item_iv);
                int width = ScreenUtils.getScreenWidth(mActivity) / 3 - 20;
                iv.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                holder.setImageByUrl(iv, item, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BaseActivityLB.GoBigPicAct(mActivity, holder.getPosition(), finalPics);
                    }
                });
            }
        };
        holder.pet_show_gv.setAdapter(adapter);

        // 显示图片
        if (pics.size() > 0) {
            holder.picLayout.setVisibility(View.VISIBLE);
            Lg.e(pics.size() + "----0-----" + (holder.picLayout.getVisibility() == View.VISIBLE));
        }
        // Rows hold three pictures each. With 5 pictures, picLayout and picLayout_01 are shown and
        // picLayout_02 is hidden, and the loadSmallPic calls below then hide image6 through
        // image9.
        if (pics.size() > 3) {
            holder.picLayout_01.setVisibility(View.VISIBLE);
            Lg.e(pics.size() + "-----1----" + (holder.picLayout_01.getVisibility() == View.VISIBLE));

        } else {
            holder.picLayout_01.setVisibility(View.GONE);
        }
        if (pics.size() > 6) {
            holder.picLayout_02.setVisibility(View.VISIBLE);
            Lg.e(pics.size() + "-----2----" + (holder.picLayout_02.getVisibility() == View.VISIBLE));
        } else {
            holder.picLayout_02.setVisibility(View.GONE);
        }
        // Each call fills or hides one slot, using the slot's zero-based index into pics.
        loadSmallPic(pics, holder.image1, 0);
        loadSmallPic(pics, holder.image2, 1);
        loadSmallPic(pics, holder.image3, 2);
        loadSmallPic(pics, holder.image4, 3);
        loadSmallPic(pics, holder.image5, 4);
        loadSmallPic(pics, holder.image6, 5);
        loadSmallPic(pics, holder.image7, 6);
        loadSmallPic(pics, holder.image8, 7);
        loadSmallPic(pics, holder.image9, 8);
    }

    /**
     * 显示单个图片
     */
    public void loadSmallPic(List<String> pics, ImageView imageView, int pos) {
        // Any pos at or past the end of the list hides the slot. Otherwise the URL at pos loads at
        // a scaled 172 by 172 size, with the smaller default drawable as placeholder and error
        // image.
        if (pos >= pics.size()) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Picasso.with(mActivity)
                    .load(pics.get(pos))
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.default_load_img90)
                    .resize(ViewUtils.scaleViewSize(172), ViewUtils.scaleViewSize(172))
                    .error(R.drawable.default_load_img90)
                    .into(imageView);
        }
    }

    /**
     * A non-empty video URL wins, so an entry with both video and images is shown as video.
     * Otherwise the picture count decides: "a;b" gives 2 and TYPE_PICS, "a;" gives 1 and
     * TYPE_ONLYPIC, and "a" with no ';' gives null and TYPE_TEXT.
     */
    public int getItemType(PetShowObj talk) {
        ArrayList<String> pics = null;
        if (!TextUtils.isEmpty(talk.images) && talk.images.contains(";")) {
            String[] detail_pics = talk.images.split(";");
            pics = new ArrayList<>(Arrays.asList(detail_pics));
        }
        String videoUrl = talk.video;
        if (!TextUtils.isEmpty(videoUrl)) {
            return TYPE_VIDEO;
        }
        if (pics != null && pics.size() > 0) {

            if (pics.size() == 1) {
                return TYPE_ONLYPIC;
            } else {
                return TYPE_PICS;
            }
        }
        return TYPE_TEXT;
    }


    /**
     * Holds one row's views, filled by PetShowItemParser$PetShowItemViewHolder$$ViewBinder through
     * ButterKnife; parse and the process methods read every field.
     */
    public static class PetShowItemViewHolder {

        @Bind(R.id.pet_show_gv)
        public CustomGridView pet_show_gv;

        @Bind(R.id.del_tv)
        public TextView del_tv;

        @Bind(R.id.question_list_item_icon)
        public CircleImageView iconView;

        @Bind(R.id.question_list_item_name)
        public TextView nameView;

        @Bind(R.id.question_list_item_date)
        public TextView dateView;

        @Bind(R.id.question_list_item_content)
        public TextView contentView;

        @Bind(R.id.question_list_item_video_layout)
        public View videoLayout;

        @Bind(R.id.question_list_item_video_thumb)
        public ImageView videoAlbum;

        @Bind(R.id.question_list_item_img_onlyone)
        public ImageView onlyPicView;

        /**
         * processPics treats picLayout, picLayout_01 and picLayout_02 as the rows for image1–3,
         * image4–6 and image7–9, showing each row once the picture count reaches it.
         */
        @Bind(R.id.question_list_item_img_layout)
        public View picLayout;

        @Bind(R.id.question_list_item_img1)
        public ImageView image1;
        @Bind(R.id.question_list_item_img2)
        public ImageView image2;
        @Bind(R.id.question_list_item_img3)
        public ImageView image3;

        @Bind(R.id.question_list_item_img_layout_01)
        public View picLayout_01;

        @Bind(R.id.question_list_item_img4)
        public ImageView image4;
        @Bind(R.id.question_list_item_img5)
        public ImageView image5;
        @Bind(R.id.question_list_item_img6)
        public ImageView image6;

        @Bind(R.id.question_list_item_img_layout_02)
        public View picLayout_02;

        @Bind(R.id.question_list_item_img7)
        public ImageView image7;
        @Bind(R.id.question_list_item_img8)
        public ImageView image8;
        @Bind(R.id.question_list_item_img9)
        public ImageView image9;

        @Bind(R.id.comment_num_tv)
        @Nullable
        public TextView comment_num_tv;

        @Bind(R.id.question_item_share)
        public TextView shareView;

        @Bind(R.id.like_num_rbtn)
        @Nullable
        public TextView like_num_rbtn;
    }

}
