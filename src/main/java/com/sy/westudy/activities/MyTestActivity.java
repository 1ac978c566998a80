/*
 * Shows a single fixed layout, with edge-to-edge drawing switched on before the content view is
 * set.
 */
package com.sy.westudy.activities;

import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

public class MyTestActivity extends AppCompatActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EdgeToEdge.enable(this);
    setContentView(2131558530);
  }
}
