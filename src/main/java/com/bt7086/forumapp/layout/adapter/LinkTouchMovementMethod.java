package com.bt7086.forumapp.layout.adapter;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Routes touches to the TouchableSpan under them: down presses it, up over the same span clicks
 * it, and a move off it, up elsewhere or cancel releases it.
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

    private TouchableSpan mPressedSpan;

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        TouchableSpan touchedSpan = getTouchedSpan(textView, spannable, event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mPressedSpan = touchedSpan;
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(true);
                Selection.setSelection(spannable, spannable.getSpanStart(mPressedSpan), spannable.getSpanEnd(mPressedSpan));
            }
        } else if (mPressedSpan != null && (action != MotionEvent.ACTION_MOVE || touchedSpan != mPressedSpan)) {
            mPressedSpan.setPressed(false);
            if (action == MotionEvent.ACTION_UP && touchedSpan == mPressedSpan) {
                mPressedSpan.onClick(textView);
            }
            mPressedSpan = null;
            Selection.removeSelection(spannable);
        }
        // The spans read their pressed state when the text is drawn.
        textView.invalidate();
        return true;
    }

    private TouchableSpan getTouchedSpan(TextView textView, Spannable spannable, MotionEvent event) {
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        Layout layout = textView.getLayout();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        TouchableSpan[] spans = spannable.getSpans(offset, offset, TouchableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
