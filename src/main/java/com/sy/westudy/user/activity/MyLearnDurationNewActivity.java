package com.sy.westudy.user.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Started by the app but not in the first commit: an empty
 * screen under the name its callers start, so that their intents resolve.
 */
public class MyLearnDurationNewActivity extends AppCompatActivity {
}
