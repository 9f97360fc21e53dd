/*
 * A link span whose text color, background and underline follow a pressed flag set through
 * setPressed. The flag is read in updateDrawState each time the span is drawn. onClick does
 * nothing here, so users such as WebListAdapter subclass it to act on taps.
 */
package com.bt7086.forumapp.layout.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TouchableSpan extends ClickableSpan {

    private boolean mIsPressed;
    private int mPressedBackgroundColor;
    private int mPressedTextColor;
    private int mNormalTextColor;

    public TouchableSpan(int normalTextColor, int pressedTextColor,int pressedBackgroundColor) {
        mNormalTextColor = normalTextColor;
        mPressedTextColor = pressedTextColor;
        mPressedBackgroundColor=pressedBackgroundColor;
    }

    public void setPressed(boolean isSelected) {
        mIsPressed = isSelected;
    }

    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The underline and pressed colors appear only while the flag is set. Changing the flag
        // alone does not redraw, so the change shows on the next draw of the text.
        ds.setColor(mIsPressed ? mPressedTextColor : mNormalTextColor);
        ds.bgColor=mIsPressed?mPressedBackgroundColor:0xeeeeee;
        ds.setUnderlineText(mIsPressed);
    }
}
