/*
 * Clickable text span that opens the leave-warning dialog for its URL and draws the link text
 * without an underline.
 */
package app.moments;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkSpan extends ClickableSpan {
    public final String url;

    public LinkSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        LinkWarningDialog.showLeaveWarning(url, widget.getContext());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
