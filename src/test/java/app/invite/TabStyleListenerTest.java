/*
 * Calls TabStyleListener's three callbacks directly on tabs made by a TabLayout in a Material
 * light theme; the tabs are never added to the layout or selected. Each tab's custom view is a
 * bare TextView, and its text size, typeface and colour are read back after each callback. The
 * second test passes only if every callback returns without throwing when getCustomView() is null.
 */
package app.invite;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ContextThemeWrapper;
import android.widget.TextView;
import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The invite panel's tabs: a selected tab reads 16sp bold, an unselected one 14sp plain, both in
 * the selected colour; a tab without a custom view is left alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabStyleListenerTest {
    /**
     * TabLayout needs a Material theme on its context, so the application context is wrapped in
     * Theme_MaterialComponents_Light.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light);

    private TabLayout.Tab tabWithTitle(TabLayout layout) {
        TabLayout.Tab tab = layout.newTab();
        tab.setCustomView(new TextView(context));
        return tab;
    }

    @Test
    public void selectedTabIsLargeAndBoldThenPlainWhenLeft() {
        TabLayout layout = new TabLayout(context);
        TabLayout.Tab tab = tabWithTitle(layout);
        TabStyleListener listener = new TabStyleListener(Color.RED);
        TextView title = (TextView) tab.getCustomView();
        // getTextSize answers pixels, so the expected sp sizes are multiplied by scaledDensity:
        // 16sp is 16px at scaledDensity 1.0 and 32px at 2.0.
        float density = context.getResources().getDisplayMetrics().scaledDensity;

        listener.onTabSelected(tab);
        assertEquals(16f * density, title.getTextSize(), 0.01f);
        assertEquals(Typeface.DEFAULT_BOLD, title.getTypeface());
        // The colour passed to the constructor is applied in the selected state.
        assertEquals(Color.RED, title.getCurrentTextColor());

        listener.onTabUnselected(tab);
        assertEquals(14f * density, title.getTextSize(), 0.01f);
        assertEquals(Typeface.DEFAULT, title.getTypeface());
        // The same colour is kept after unselecting, so only the size and weight change.
        assertEquals(Color.RED, title.getCurrentTextColor());
    }

    @Test
    public void tabWithoutCustomViewIsIgnored() {
        TabLayout layout = new TabLayout(context);
        TabLayout.Tab tab = layout.newTab();
        TabStyleListener listener = new TabStyleListener(Color.RED);
        // There are no assertions: the test fails only if one of these calls throws.
        listener.onTabSelected(tab);
        listener.onTabUnselected(tab);
        listener.onTabReselected(tab);
    }
}
