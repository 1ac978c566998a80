/*
 * Opens the topic picker for a result with request code 18, which the diary screen's
 * onActivityResult reads back as the chosen topic name and id.
 */
package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.view.View;

public class TopicClickListener implements View.OnClickListener {

    private final PostLearnDiaryActivity activity;

    public TopicClickListener(PostLearnDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(
                activity, ChooseDiaryTopicActivity.class);
        activity.startActivityForResult(intent, 18);
    }

}
