package com.talnolin.activities.PetShow;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.chongguanjia.R;
import com.talnolin.activities.HeadActivity;
import com.talnolin.base.utils.Lg;
import com.talnolin.fragment.PetShowFt;

public class MyPetShowActivity extends HeadActivity {


    private ImageView mReddotView;

    private ImageView right_iv;

    public static final int requestCodePetShow=2;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_petshow);
        initView();

    }

    PetShowFt fragment;

    public void initView() {
        mReddotView = (ImageView)getViewById( R.id.reddot );
        right_iv = (ImageView) getViewById(R.id.right_iv);
        right_iv.setImageResource(R.drawable.photo_ic  );
        mReddotView.setVisibility( View.GONE );

        // A re-created screen gets its fragment back from the saved state; it is flagged again
        // before its view is made, and no second one is added.
        fragment = (PetShowFt) getSupportFragmentManager().findFragmentById(R.id.llcontent);
        if (fragment != null) {
            fragment.setMy(true);
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fragment = new PetShowFt();
        // Set before the fragment is added, so the flag is already in place when its lifecycle
        // starts.
        fragment.setMy(true);
        ft.add(R.id.llcontent, fragment);
        ft.commit();
    }


    @Override
    protected void onRight(View view) {
        super.onRight(view);
        Intent intent=new Intent(MyPetShowActivity.this, ReleasePetShowActivity.class);
        // The request code is what lets onActivityResult recognise the return from the release
        // screen.
        startActivityForResult(intent,requestCodePetShow);
    }

    @Override
    protected int getRightId() {
        return R.layout.common_head_message;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.my_pet_show);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Lg.e("----MyPetShowActivity---onActivityResult------");
        // The release screen is started from the activity, so its result arrives here rather than
        // in the fragment; it is forwarded only for requestCodePetShow, and fragment is always set by
        // initView during onCreate.
        if (requestCode==requestCodePetShow){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
