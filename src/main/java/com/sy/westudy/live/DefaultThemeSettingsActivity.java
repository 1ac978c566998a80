/*
 * Lets the user pick one of three theme rows and stores the choice as 0, 1 or 2 under
 * "LIVE_theme_mode" in the app's shared preferences. setContentView inflates the view binding that
 * getBind returns, so the other methods need it to have run first. initViewsAndEvents marks the
 * stored choice, and each row click saves its own value and refreshes the marks.
 */
package com.sy.westudy.live;

import android.content.SharedPreferences;

import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.utils.SharedPreUtil;

import com.sy.westudy.databinding.ActivityDefaultThemeSettingsBinding;

import org.jetbrains.annotations.NotNull;

import com.jaeger.library.StatusBarUtil;

public final class DefaultThemeSettingsActivity extends BaseActivity {
   @NotNull
   public static final String KEY_THEME_MODE = "LIVE_theme_mode";
   @NotNull
   public static final DefaultThemeSettingsActivity.Companion Companion = new DefaultThemeSettingsActivity.Companion();
   private ActivityDefaultThemeSettingsBinding binding;

   /**
    * Hides all three check images, then shows the one for the stored mode (8 is View.GONE, 0 is
    * View.VISIBLE). A missing key reads as 0 and marks the first row. Any stored value other than
    * 0, 1 or 2 leaves every image hidden.
    */
   private final void updateSelected(SharedPreferences preferences) {
      int mode = preferences.getInt("LIVE_theme_mode", 0);
      this.getBind().firstImage.setVisibility(8);
      this.getBind().secondImage.setVisibility(8);
      this.getBind().thirdImage.setVisibility(8);
      if (mode != 0) {
         if (mode != 1) {
            if (mode == 2) {
               this.getBind().thirdImage.setVisibility(0);
            }
         } else {
            this.getBind().secondImage.setVisibility(0);
         }
      } else {
         this.getBind().firstImage.setVisibility(0);
      }

   }

   @Override
   public void destroyViewAndThing() {
   }

   @NotNull
   public final ActivityDefaultThemeSettingsBinding getBind() {
      return this.binding;
   }

   @Override
   public int getContentViewLayoutID() {
      return 0;
   }

   @Override
   public void initViewsAndEvents() {
      // The listeners below capture and reuse this same preferences object.
      SharedPreferences preferences = SharedPreUtil.getInstance().getPrefs();
      this.updateSelected(preferences);
      this.getBind().firstRow.setOnClickListener(view -> {
         // apply updates the in-memory preferences at once and writes to disk later, so the
         // updateSelected call that follows already reads the new value.
         preferences.edit().putInt("LIVE_theme_mode", 0).apply();
         this.updateSelected(preferences);
      });
      this.getBind().secondRow.setOnClickListener(view -> {
         preferences.edit().putInt("LIVE_theme_mode", 1).apply();
         this.updateSelected(preferences);
      });
      this.getBind().thirdRow.setOnClickListener(view -> {
         preferences.edit().putInt("LIVE_theme_mode", 2).apply();
         this.updateSelected(preferences);
      });
   }

   // The layout id is ignored; the content comes from the view binding.
   @Override
   public void setContentView(int layoutResId) {
      ActivityDefaultThemeSettingsBinding inflated = ActivityDefaultThemeSettingsBinding.inflate(this.getLayoutInflater());
      this.binding = inflated;
      super.setContentView(inflated.getRoot());
      // Runs right after the binding is attached, so the status bar is styled once the content
      // view exists.
      this.setStatusBar();
   }

   @Override
   public void setStatusBar() {
      StatusBarUtil.setTransparentForImageView(this, null);
      StatusBarUtil.setLightMode(this);
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
