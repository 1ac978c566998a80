package com.sy.westudy.live;

import android.content.SharedPreferences;

import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.utils.SharedPreUtil;

import app.binding.HeaderBinding;

import org.jetbrains.annotations.NotNull;

import com.jaeger.library.StatusBarUtil;

public final class DefaultThemeSettingsActivity extends BaseActivity {
   @NotNull
   public static final String KEY_THEME_MODE = "LIVE_theme_mode";
   @NotNull
   public static final DefaultThemeSettingsActivity.Companion Companion = new DefaultThemeSettingsActivity.Companion();
   private HeaderBinding binding;

   /**
    * Hides all three icons, then shows the one for the stored mode: 0 shows moreIcon, 1 shows
    * shareIcon, 2 shows backIcon. An unset key reads as 0, and any other value leaves all three
    * hidden.
    */
   private final void updateSelected(SharedPreferences preferences) {
      int mode = preferences.getInt("LIVE_theme_mode", 0);
      this.getBind().moreIcon.setVisibility(8);
      this.getBind().shareIcon.setVisibility(8);
      this.getBind().backIcon.setVisibility(8);
      if (mode != 0) {
         if (mode != 1) {
            if (mode == 2) {
               this.getBind().backIcon.setVisibility(0);
            }
         } else {
            this.getBind().shareIcon.setVisibility(0);
         }
      } else {
         this.getBind().moreIcon.setVisibility(0);
      }

   }

   @Override
   public void destroyViewAndThing() {
   }

   @NotNull
   public final HeaderBinding getBind() {
      // This is null until setContentView has inflated the binding.
      return this.binding;
   }

   @Override
   public int getContentViewLayoutID() {
      return 0;
   }

   @Override
   public void initViewsAndEvents() {
      SharedPreferences preferences = SharedPreUtil.getInstance().getPrefs();
      this.updateSelected(preferences);
      // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
      // updateSelected reads the new mode straight away.
      this.getBind().actionLayout.setOnClickListener(view -> {
         preferences.edit().putInt("LIVE_theme_mode", 0).apply();
         this.updateSelected(preferences);
      });
      this.getBind().bottomLayout.setOnClickListener(view -> {
         preferences.edit().putInt("LIVE_theme_mode", 1).apply();
         this.updateSelected(preferences);
      });
      this.getBind().topLayout.setOnClickListener(view -> {
         preferences.edit().putInt("LIVE_theme_mode", 2).apply();
         this.updateSelected(preferences);
      });
   }

   // The layout id is ignored; the content comes from the view binding.
   @Override
   public void setContentView(int layoutResId) {
      HeaderBinding inflated = HeaderBinding.inflate(this.getLayoutInflater());
      this.binding = inflated;
      super.setContentView(inflated.getRoot());
      this.setStatusBar();
   }

   @Override
   public void setStatusBar() {
      StatusBarUtils.setTransparent(this, null);
      StatusBarUtils.setLightMode(this);
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
