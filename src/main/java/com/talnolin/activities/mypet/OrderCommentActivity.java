/*
 * Screen for commenting on an order. It shows the order's shop name, price and service time, lets
 * the user attach pictures from a local album screen, and sends the text and pictures to the
 * server. The picked pictures are held in the shared LocalImageHelper instance. onCreate clears
 * it, the album screen's result is read from it and turned into thumbnails by addPic, thumbnail
 * taps remove entries from it, and send builds its upload list from it. send opens a progress
 * dialog, which onSendComment closes; on result code 0 onSendComment also ends the screen.
 */
package com.talnolin.activities.mypet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chongguanjia.R;
import com.talnolin.GeneralUtils;
import com.talnolin.Global;
import com.talnolin.activities.HeadActivity;
import com.talnolin.activities.album.LocalAlbumActivity;
import com.talnolin.base.utils.ViewUtils;
import com.talnolin.controllers.BookingController;
import com.talnolin.controllers.ImageController;
import com.talnolin.model.album.LocalImageHelper;
import com.talnolin.model.loader.event.APIEvent;
import com.talnolin.vo.apis.OrderData;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderCommentActivity extends HeadActivity {

    @Bind(R.id.comment_text)
    EditText commentText;
    @Bind(R.id.comment_title_text)
    TextView commentTitleText;
    @Bind(R.id.comment_date_text)
    TextView commentDateText;
    @Bind(R.id.datail_price_text)
    TextView datailPriceText;
    @Bind(R.id.pic_empty_img)
    ImageView emptyImg;
    @Bind(R.id.pic_layout)
    LinearLayout picLayout;

    /**
     * Read from the starting intent under the key "order". onCreate and send dereference it with
     * no null check.
     */
    private OrderData mOrderData;

    private static final int SELECT_PICTURE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrderData = getIntent().getParcelableExtra("order");

        setContentView(R.layout.pet_order_detail);
        // Clears selections left in the shared helper by an earlier screen, so only pictures
        // picked here are shown and uploaded.
        LocalImageHelper.getInstance().clear();
        // Has to come after setContentView, because binding looks the views up in the layout that
        // was set.
        ButterKnife.bind(this);



        commentTitleText.setText(mOrderData.getShop().getSname());
        double amount = mOrderData.getOrder().getAmount();
        // Example: with paytype 1 and an amount of 2500, the shown value is 25.0. Any other
        // paytype shows the amount unchanged.
        if (mOrderData.getOrder().getPaytype() == 1) {//微信支付 单位为分 需要转为元
            amount /= 100.00;
        }
        datailPriceText.setText(getResources().getString(R.string.order_detail_price,String.valueOf(amount)));
        Date checkDate = new Date();
        // Date.setTime treats the service time as milliseconds since the epoch.
        checkDate.setTime(mOrderData.getOrder().getServiceTime());
        commentDateText.setText(GeneralUtils.getNoSecond(checkDate) + "00");

    }

    @OnClick(R.id.send_btn)
    public void send(){
        String content = commentText.getText().toString();
        // Empty text stops here with a toast, so no dialog opens and no request is sent.
        if(TextUtils.isEmpty(content)){
            toast("请输入评论内容");
            return;
        }


        List<File> uploadFiles= new ArrayList<>();
        // The upload list comes from the helper's checked items, not from the thumbnails. Paths
        // whose file no longer exists are skipped, so the list can be empty even when pictures
        // were picked.
        List<LocalImageHelper.LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();
        if(files!=null&&files.size()>0){
            for(LocalImageHelper.LocalFile file:files){
                File uploadFile = new File(file.getPath());
                if(uploadFile!=null&&uploadFile.exists()){
                    uploadFiles.add(uploadFile);
                }
            }
        }


        // The dialog stays open until onSendComment runs.
        showDialog("正在发表评论...");
        BookingController.writeComment(Global.getAccessToken(),mOrderData.getOrder().getOrderID(),content,uploadFiles, this);

    }

    public void onSendComment(APIEvent event){
        dismissDialog();
        int result = event.getData().getCode();
        // Any code other than 0 only closes the dialog. The screen and its typed text stay as they
        // are.
        if (result == 0) {
            toast("评论成功");
            finish();
        }
    }


    @OnClick(R.id.pic_empty_img)
    public void addImg(){
        Intent intent = new Intent(this.getApplicationContext(), LocalAlbumActivity.class);
        // SELECT_PICTURE is the request code that onActivityResult matches to recognise this
        // picker's reply.
        startActivityForResult(intent, SELECT_PICTURE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a cancel, ends with a toast asking the user to choose
        // again.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case SELECT_PICTURE:
                    List<LocalImageHelper.LocalFile> list = LocalImageHelper.getInstance().getCheckedItems();
                    if (list != null && list.size() > 0) {
                        // Every checked item is passed on, including ones already shown. addPic
                        // skips those.
                        for (LocalImageHelper.LocalFile file : list) {
                            addPic(file);
                        }
                    } else {
                        Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT)
                                .show();
                    }




                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(this, "请重新选择", Toast.LENGTH_SHORT).show();

        }
    }

    private void addPic(LocalImageHelper.LocalFile file){
        // A child is treated as a duplicate when the file equals that child's tag. Children
        // without a tag never match.
        int count = picLayout.getChildCount();
        for(int i=0;i<count;i++){
            View view = picLayout.getChildAt(i);
            if(file.equals(view.getTag()))return;
        }

        // The scaled 170 is used both as the picture's minimum size and as the square box the
        // thumbnail is placed in.
        int width = ViewUtils.scaleViewSize(170);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        ImageView imageView = new ImageView(this);
        imageView.setMinimumHeight(width);
        imageView.setMinimumWidth(width);

        ImageController.getInstance().displayImage(file.getPath(), imageView);

        ImageView delImg = new ImageView(this);
        delImg.setImageResource(R.drawable.question_write_del_btn);
        RelativeLayout.LayoutParams delLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.addView(imageView);
        // Added second with no position rules, so the delete icon sits over the picture's top-left
        // corner.
        relativeLayout.addView(delImg, delLayoutParams);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        // The tag carries the file for the duplicate check above and for the tap handler below.
        relativeLayout.setTag(file);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the thumbnail deletes it from both the helper and the row.
                // The add button comes back once fewer than three pictures remain checked.
                LocalImageHelper.LocalFile localFile = (LocalImageHelper.LocalFile)v.getTag();
                LocalImageHelper.getInstance().remove(localFile);
                picLayout.removeView(v);
                if (LocalImageHelper.getInstance().getCheckedItems().size() < 3) {
                    emptyImg.setVisibility(View.VISIBLE);
                }
            }
        });
        params.leftMargin = ViewUtils.scaleViewSize(15);
        picLayout.addView(relativeLayout, params);

        // Counts all checked items in the helper, not the thumbnails. From three up, the add
        // button is hidden.
        if (LocalImageHelper.getInstance().getCheckedItems().size() >= 3) {
            emptyImg.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getTitleText() {
        // Supplies the header title.
        return getResources().getString(R.string.order_comment);
    }
}
