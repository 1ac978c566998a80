/*
 * A clickable text span that opens its URL with an ACTION_VIEW intent and keeps the link colour
 * but draws no underline.
 */
package com.sy.westudy.live.widget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A link span in chat text (written from its caller): opens its URL in a browser on click and is
 * drawn without an underline.
 */
public class NoUnderlineClickableSpan extends ClickableSpan {
    private final String url;

    public NoUnderlineClickableSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Any string is parsed into a Uri; the system picks the app that handles the link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            widget.getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The base call applies the link colour and an underline; the next line then removes only
        // the underline.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
