/*
 * Loads images into ImageViews through one shared Picasso instance, held by a singleton that init
 * must set up with a context first. Each display method builds its request in getCreator, which
 * picks a network or file source, disables the network cache and downsizes to the view's minimum
 * size. The caller then adds its own placeholder and, except for the round image, an error
 * drawable before loading into the view.
 */
package com.talnolin.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chongguanjia.R;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.views.RoundedTransformation;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ImageController {
    private Context mContext;
    private Picasso mPicasso;

    public void init(Context context){
    	// The application context is kept so that the lazy Picasso lookup in getCreator does not
    	// hold on to an Activity.
    	mContext = context.getApplicationContext();
    	mPicasso = Picasso.with(context);
    }
    private ImageController(){

    }
    private static ImageController INSTANCE = new ImageController();
    public static ImageController getInstance(){
        return INSTANCE;
    }

    public void displayImage(String url, ImageView imageView){
        getCreator(url, imageView)
        .error(R.drawable.default_load_img130)
        .placeholder(R.drawable.default_load_img130)
        .into(imageView);
    }
    public void displayRoundImage(String url, ImageView imageView){
        getCreator(url, imageView)
        .placeholder(R.drawable.personal_default_portrait_img_64)
        .transform(new RoundedTransformation(100, 0))
        .into(imageView);
    }

    private RequestCreator getCreator(String url, ImageView imageView){
        int w = imageView.getMinimumWidth();
        int h = imageView.getMinimumHeight();
        // An empty or null url is replaced by a fixed http address, so it takes the network branch
        // and ends as a failed load rather than a null path.
        if (TextUtils.isEmpty(url)) {
            url = "http://a.png";
        }
        RequestCreator creator;
        // Anything not starting with http is treated as a local file path; that branch uses
        // mPicasso without the null check, so it relies on init having run.
        if (url.startsWith("http")){
            if (null == mPicasso){
                mPicasso = Picasso.with(mContext);
            }
            creator = mPicasso.load(url);
        } else{
            creator = mPicasso.load(new File(url));
        }
        creator.networkPolicy(NetworkPolicy.NO_CACHE);
        // Resizing happens only when both minimum sizes are positive; a view of 0 by 100 gets the
        // image at full size. RGB_565 is also set only in this case.
        if (w > 0 && h > 0) {
            creator.resize(ViewUtils.scaleViewSize(w), ViewUtils.scaleViewSize(h)).config(Bitmap.Config.RGB_565);
        }
        return creator;
    }

    public void displaySmallImage(String url, ImageView imageView) {
        RequestCreator creator = getCreator(url, imageView);
        creator.placeholder(R.drawable.default_load_img130)
        .error(R.drawable.default_load_img130)
        .into(imageView);
    }

    public void displayBigImage(String url, ImageView gallery) {
        RequestCreator creator = getCreator(url, gallery);
        creator.placeholder(R.drawable.default_load_img90)
        .error(R.drawable.default_load_img90)
        .into(gallery);
    }
}
