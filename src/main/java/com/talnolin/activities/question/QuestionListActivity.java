/*
 * Screen with two HealthFragment tabs, types 1 and 2, both given the "my_pet" flag. The right
 * header button opens QuestionWriteActivity for a result. When that returns RESULT_OK with a
 * question, the intent is forwarded to the tab matching the question's ttype. The screen also
 * remembers to report RESULT_OK to its own caller on finish.
 */
package com.talnolin.activities.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.chongguanjia.R;
import com.talnolin.activities.TabIndicatorActivity;
import com.talnolin.fragment.HealthFragment;
import com.talnolin.vo.apis.QuestionData;

/**
 * 常见问题界面
 */
public class QuestionListActivity extends TabIndicatorActivity {

    /**
     * Set once a written question comes back, so finish reports RESULT_OK and the caller can
     * react.
     */
    private boolean refresh;
    private boolean my;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        my = getIntent().getBooleanExtra("my_pet", false);
        setContentView(R.layout.activity_question_listactivity);
    }

    @Override
    protected int getRightId() {
        return R.layout.question_list_head_help;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.question_list_title);
    }


    @Override
    protected void onRight(View view) {
        Intent intent = new Intent(this, QuestionWriteActivity.class);
        // Request code 1; the returned question is handled in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    protected Fragment[] getFragments() {
        HealthFragment healthFragment = new HealthFragment();
        healthFragment.setMy(my);
        // Types 1 and 2 line up with the ttype routing in onActivityResult, which sends "1" to tab
        // index 0.
        healthFragment.setType(1);
        HealthFragment maintainFragment = new HealthFragment();
        maintainFragment.setMy(my);
        maintainFragment.setType(2);
        return new Fragment[]{healthFragment, maintainFragment};
    }

    @Override
    protected String[] getFragmentTitles() {
        return new String[]{getResources().getString(R.string.question_list_title_health), getResources().getString(R.string.question_list_title_maintain)};
    }

    @Override
    public void finish() {
        if (refresh) {
            setResult(RESULT_OK);
        }
        super.finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            // Only a result that carries a question marks refresh and is forwarded; one without a
            // question is ignored.
            QuestionData questionData = data.getParcelableExtra("data");
            if(questionData != null) {
                refresh = true;
                // 类型"1"交给第一个标签页，其余交给第二个
                if (questionData.getTalk().getTtype().equals("1")) {
                    // The same request code, result code and intent are passed on unchanged to the
                    // tab's fragment.
                    adapter.getItem(0).onActivityResult(requestCode, resultCode, data);
                } else {
                    adapter.getItem(1).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
