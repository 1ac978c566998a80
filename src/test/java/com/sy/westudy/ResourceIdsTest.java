/*
 * Checks under Robolectric that integer resource ids written as literals, in the app and in the
 * DialogX and footer id classes, resolve to the resources they are meant for and load working
 * values. The first test maps ids to resource names. The second loads an animation, a colour, a
 * string and drawables through them. The third reads attr-keyed values from a DialogX layout, the
 * app theme and a DialogX style. Every test reads only from the shared application Context and its
 * Resources, so they can run in any order.
 */
package com.sy.westudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Xml;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import app.dialogx.res.DialogXAnimRes;
import app.dialogx.res.DialogXColorRes;
import app.dialogx.res.DialogXIconRes;
import app.dialogx.res.DialogXIdRes;
import app.dialogx.res.DialogXLayoutRes;
import app.dialogx.res.DialogXStyleRes;
import app.dialogx.res.DialogXStyleableRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;
import refresh.ids.FooterStringIds;

/**
 * The resource ids that the code writes as literals resolve to the resources they were written for
 * (values/public.xml), with anim at type 0x7f01 and attr at 0x7f04 (build/retype-res.py).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceIdsTest {
    /**
     * The Robolectric application of this test, whose Resources hold the merged app and library
     * resources that every assertion looks up.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void literalsNameTheirResources() {
        // TimeAdapter: itemView.findViewById(2131362628), setBackgroundResource(2131231694)
        assertEquals("com.sy.westudy:id/func_text", res.getResourceName(2131362628));
        // The literal must equal the generated R constant and not just name the same resource, so
        // a renumbered R table fails here.
        assertEquals(2131362628, R.id.func_text);
        assertEquals("com.sy.westudy:drawable/time_list_start_bg", res.getResourceName(2131231694));
        assertEquals("com.sy.westudy:id/scrollView", res.getResourceName(DialogXIdRes.scrollView));
        assertEquals("com.sy.westudy:anim/anim_dialogx_bottom_enter",
                res.getResourceName(DialogXAnimRes.anim_dialogx_bottom_enter));
        // Index 0 of the styleable array must be the attr id of autoSafeArea; the styleable index
        // constants used in the layout test depend on that order.
        assertEquals("com.sy.westudy:attr/autoSafeArea",
                res.getResourceName(DialogXStyleableRes.DialogXBaseRelativeLayout[0]));
        assertEquals(DialogXAnimRes.anim_dialogx_bottom_enter, R.anim.anim_dialogx_bottom_enter);
        // Shifting right by 16 drops the entry bits and leaves the package and type bytes, so this
        // checks that attrs sit in type 0x7f04.
        assertEquals(0x7f04, R.attr.colorPrimary >>> 16);
        // A lookup by name must give back the same literal, so the name table and the id agree in
        // both directions.
        assertEquals(DialogXAnimRes.anim_dialogx_bottom_enter,
                res.getIdentifier("anim_dialogx_bottom_enter", "anim", "com.sy.westudy"));
    }

    @Test
    public void literalsLoadTheirValues() {
        // Loading fails, or gives no duration, if the literal points to something other than an
        // animation resource.
        Animation enter = AnimationUtils.loadAnimation(context, DialogXAnimRes.anim_dialogx_bottom_enter);
        assertTrue(enter.getDuration() > 0);
        // The colour is compared as a whole ARGB int, so both the alpha byte 0x4D and the black
        // RGB part must match.
        assertEquals(0x4D000000, res.getColor(DialogXColorRes.black30, null));
        assertEquals("加载失败", res.getString(FooterStringIds.srl_footer_failed));
        assertTrue(res.getDrawable(DialogXIconRes.ico_dialogx_error, null) instanceof BitmapDrawable);
        // Both ids must be gradient shapes; either cast throws ClassCastException if a literal
        // points to some other drawable.
        GradientDrawable start = (GradientDrawable) res.getDrawable(2131231694, null);
        GradientDrawable disabled = (GradientDrawable) res.getDrawable(2131231695, null);
        // Two neighbouring ids with different fill colours show that the literals reach distinct
        // drawables and not one resource twice.
        assertNotEquals(start.getColor().getDefaultColor(), disabled.getColor().getDefaultColor());
    }

    @Test
    public void attrLiteralsReadFromLayoutsAndThemes() throws Exception {
        // a DialogX layout by its literal: its app: attributes carry the attr literals
        XmlResourceParser parser = res.getLayout(DialogXLayoutRes.layout_dialogx_popmenu_material);
        // Skips the document start and any non-tag events, so the parser sits on the root element
        // whose attributes are read below.
        while (parser.next() != XmlPullParser.START_TAG) {
        }
        // The parser's attributes are resolved against the styleable array; if the layout's app:
        // attributes carried other attr ids, the defaults passed below would come back instead.
        TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(parser),
                DialogXStyleableRes.DialogXBaseRelativeLayout);
        // The default true is the opposite of the expected false, so only a value really read from
        // the layout passes; baseFocusable does the same the other way round.
        assertFalse(a.getBoolean(DialogXStyleableRes.DialogXBaseRelativeLayout_autoSafeArea, true));
        assertTrue(a.getBoolean(DialogXStyleableRes.DialogXBaseRelativeLayout_baseFocusable, false));
        a.recycle();

        // style items are keyed by attr ids: the app theme's colorPrimary, a DialogX style by literal
        context.setTheme(R.style.AppTheme);
        TypedArray theme = context.getTheme().obtainStyledAttributes(new int[] {R.attr.colorPrimary});
        // The expected value is the theme's colorPrimary as an opaque ARGB int, and 0 is returned
        // if the attr is not found.
        assertEquals(0xFF2F80ED, theme.getColor(0, 0));
        theme.recycle();
        // Reads a framework attr and an app attr from the same DialogX style, so ids from both
        // packages are covered in one lookup.
        TypedArray style = context.obtainStyledAttributes(DialogXStyleRes.DialogXFloatingWindow,
                new int[] {android.R.attr.windowIsTranslucent, R.attr.windowNoTitle});
        assertTrue(style.getBoolean(0, false));
        assertTrue(style.getBoolean(1, false));
        style.recycle();
    }
}
