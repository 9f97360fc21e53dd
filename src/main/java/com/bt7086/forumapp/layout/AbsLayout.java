/*
 * Base for the app's screen layouts. It is a RelativeLayout that builds a ScreenInfoUtil and a
 * DialogUtil, then calls the subclass's init to add its views. Last it adds a centered
 * ProgressBar, invisible at first, so it draws above them. setIsLoading shows or hides that bar,
 * and alert replaces any open dialog with a new message dialog.
 */
package com.bt7086.forumapp.layout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bt7086.forumapp.R;
import com.bt7086.forumapp.Utils.DialogUtil;
import com.bt7086.forumapp.Utils.ScreenInfoUtil;

public abstract class AbsLayout extends RelativeLayout
{
    public ScreenInfoUtil sif;
    RelativeLayout bgLayout;
    public ProgressBar progressBar;
    protected abstract void init(Context context);
    public Dialog dialog;
    public DialogUtil du;
    public AbsLayout(Context context) {
        super(context);
        sif = new ScreenInfoUtil(context);
        du = new DialogUtil(context);
        // init runs inside this super constructor, before subclass field initializers. A field a
        // subclass sets in init must have no initializer, or it is reset afterwards. sif and du
        // are ready at this point; progressBar is not.
        init(context);
        progressBar = new ProgressBar(sif.context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(lp);
        progressBar.setVisibility(ProgressBar.INVISIBLE);
        addView(progressBar);
    }



    public void setIsLoading(final boolean r)
    {
        if (r)
            progressBar.setVisibility(ProgressBar.VISIBLE);
        else
            progressBar.setVisibility(ProgressBar.INVISIBLE);
    }

    public void alert(final String msg)
    {
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
        dialog = du.showDialog(sif.getResString(R.string.system), msg, sif.getResString(R.string.ok), new DialogUtil.DialogProxy() {

            @Override
            public void onDialogOkClick() {

            }
        });
        // getContext() must be an Activity or this cast throws. A finishing Activity gets a toast
        // instead of the dialog.
        if (!((Activity)getContext()).isFinishing()) {
            dialog.show();
        }else{
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
