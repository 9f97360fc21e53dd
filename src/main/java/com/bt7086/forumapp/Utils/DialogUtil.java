/*
 * Builds alert, progress and list dialogs on the activity held by a ScreenInfoUtil and routes
 * clicks to small callback interfaces. No builder method calls show(), so the caller must show the
 * returned dialog. A title or message is set only when it is non-empty. Where a fallback is coded,
 * a null or empty button label becomes "Ok" or "Cancel". Every callback call is null-checked, so a
 * null proxy is allowed and clicks then only do what the dialog itself does.
 */
package com.bt7086.forumapp.Utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public class DialogUtil {
    private final static String TAG = "DialogUtil";

    ScreenInfoUtil sif;

    /**
     * The context goes through ScreenInfoUtil, so it must be an AppCompatActivity; every dialog is
     * created on sif.context.
     */
    public DialogUtil(Context context) {
        sif = new ScreenInfoUtil(context);
    }


    /**
     * Only builds the dialog. It cannot be cancelled by the back key or by touching outside it, so
     * the user can close it only with its negative button, labelled "Cancel" by default. That
     * button dismisses the dialog first and then calls onDialogOkClick.
     */
    public ProgressDialog showProgressDialog(String title, String msg, String buttonName, final DialogProxy proxy) {

        ProgressDialog dialog = new ProgressDialog(sif.context);

        if (title != null && title.length() > 0) {
            dialog.setTitle(title);
        }
        if (msg != null && msg.length() > 0) {
            dialog.setMessage(msg);
        }
        dialog.setCancelable(false);

        if (buttonName == null || buttonName.length() <= 0) {
            buttonName = "Cancel";
        }
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, buttonName,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (proxy != null) {
                            proxy.onDialogOkClick();
                        }
                    }
                });

        return dialog;
    }

    public AlertDialog showDialog(String title, String msg, String buttonName, final DialogProxy dialogProxy) {
        return showDialog(title, msg, buttonName, dialogProxy, true);
    }

    /**
     * With isShow false no button is added, so the dialog offers no action and closes only by back
     * press, outside touch or code. With true, a neutral button is added; pressing it closes the
     * dialog, as AlertDialog buttons do, and then calls onDialogOkClick.
     */
    public AlertDialog showDialog(String title, String msg, String buttonName, final DialogProxy dialogProxy, boolean isShow) {

        AlertDialog.Builder builder = new AlertDialog.Builder(sif.context);

        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        if (msg != null && msg.length() > 0) {
            builder.setMessage(msg);
        }

        DialogInterface.OnClickListener DialogListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogProxy != null) {
                    dialogProxy.onDialogOkClick();
                }
            }
        };
        if (buttonName == null || buttonName.length() <= 0) {
            buttonName = "Ok";
        }
        if (isShow) {
            builder.setNeutralButton(buttonName, DialogListener);
        }

        return builder.create();
    }

    /**
     * Shorthand that uses the labels "Ok" and "Cancel".
     */
    public AlertDialog showDualBtnDialog(String title, String msg, final DialogDualBtnProxy proxy) {
        return showDualBtnDialog(title, msg, "Ok", "Cancel", proxy);
    }

    /**
     * The positive button dismisses the dialog and calls onDialogOkClick; the negative button
     * dismisses it and calls onDialogCancelClick. Null or empty labels fall back to "Ok" and
     * "Cancel".
     */
    public AlertDialog showDualBtnDialog(String title, String msg, String btn1Name, String btn2Name, final DialogDualBtnProxy proxy) {

        AlertDialog.Builder builder = new AlertDialog.Builder(sif.context);

        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        if (msg != null && msg.length() > 0) {
            builder.setMessage(msg);
        }

        if (btn1Name == null || btn1Name.length() <= 0) {
            btn1Name = "Ok";
        }
        builder.setPositiveButton(btn1Name,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (proxy != null) {
                            proxy.onDialogOkClick();
                        }

                    }
                });
        if (btn2Name == null || btn2Name.length() <= 0) {
            btn2Name = "Cancel";
        }
        builder.setNegativeButton(btn2Name,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (proxy != null) {
                            proxy.onDialogCancelClick();
                        }

                    }
                });

        return builder.create();
    }

    //show listbutton dialog
    public Dialog ShowListBtnDialog(final String title, final CharSequence[] items, String bottomBtnName, final DialogListBtnProxy dialogListBtnProxy) {
        // A plain list: tapping a row closes the dialog and passes the row index and the row's
        // text to onDialogListBtnClick. The bottom negative button is added only when
        // bottomBtnName is non-empty.
        AlertDialog.Builder builder = new AlertDialog.Builder(sif.context);
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogListBtnProxy != null) {
                    dialogListBtnProxy.onDialogListBtnClick(which, items[which].toString());
                }
            }
        });
        if (bottomBtnName != null && bottomBtnName.length() > 0) {
            builder.setNegativeButton(bottomBtnName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (dialogListBtnProxy != null) {
                        dialogListBtnProxy.onDialogBottomBtnClick();
                    }
                }
            });
        }

        return builder.create();
    }

    /**
     * Works like the plain list but with radio rows. The -1 starts with nothing checked, and a tap
     * checks and reports the row but leaves the dialog open until the bottom button, back press or
     * the caller closes it.
     */
    public Dialog ShowListBtnSignleChoiceDialog(final String title, final CharSequence[] items, String bottomBtnName, final DialogListBtnProxy dialogListBtnProxy) {
        AlertDialog.Builder builder = new AlertDialog.Builder(sif.context);
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogListBtnProxy != null) {
                    dialogListBtnProxy.onDialogListBtnClick(which, items[which].toString());
                }
            }
        });
        if (bottomBtnName != null && bottomBtnName.length() > 0) {
            builder.setNegativeButton(bottomBtnName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (dialogListBtnProxy != null) {
                        dialogListBtnProxy.onDialogBottomBtnClick();
                    }
                }
            });
        }

        return builder.create();
    }

    /**
     * iconIds needs at least as many entries as items, because the adapter looks up each icon by
     * the same row position. The callback receives the row index and the matching String from
     * items.
     */
    public Dialog ShowListWithIconBtnDialog(String title, final String[] items, Integer[] iconIds, String bottomBtnName, final DialogListBtnProxy dialogListBtnProxy) {

        final ArrayAdapter<String> adapter = new ArrayAdapterWithIcon(sif.context, items, iconIds);
        AlertDialog.Builder builder = new AlertDialog.Builder(sif.context);

        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int item) {
                if (dialogListBtnProxy != null) {
                    dialogListBtnProxy.onDialogListBtnClick(item, items[item]);
                }
            }
        });


        if (bottomBtnName != null && bottomBtnName.length() > 0) {
            builder.setNegativeButton(bottomBtnName, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (dialogListBtnProxy != null) {
                        dialogListBtnProxy.onDialogBottomBtnClick();
                    }
                }
            });
        }


        return builder.create();
    }

    /**
     * Shows each row with the platform select_dialog_item layout and places the drawable resource
     * id from images at the row's position to the left of its text.
     */
    public class ArrayAdapterWithIcon extends ArrayAdapter<String> {
        private List<Integer> images;

        public ArrayAdapterWithIcon(Context context, List<String> items, List<Integer> i) {
            super(context, android.R.layout.select_dialog_item, items);
            images = i;
        }

        public ArrayAdapterWithIcon(Context context, String[] items,
                                    Integer[] imageIds) {
            super(context, android.R.layout.select_dialog_item, items);
            images = Arrays.asList(imageIds);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView reuses or inflates the row and fills text1 with the item text. The
            // icon is then set on that TextView, and 0 for top, right and bottom means no drawable
            // on those sides.
            View view = super.getView(position, convertView, parent);
            TextView textView = view.findViewById(android.R.id.text1);
            //put the image on the text view
            textView.setCompoundDrawablesWithIntrinsicBounds(images.get(position), 0, 0, 0);
            // Converts 12 dp to pixels for the current density, for example 36 px at density 3.0,
            // so the gap looks the same across screens.
            textView.setCompoundDrawablePadding(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics()));

            return view;

        }
    }

//---------------------------------
//Proxy Interface
//---------------------------------


    public interface DialogListBtnProxy {
        /**
         * buttonId is the tapped row's position in the items array, and label is that row's text.
         */
        void onDialogListBtnClick(int buttonId, String label);
        /**
         * Called after the bottom negative button has dismissed the dialog.
         */
        void onDialogBottomBtnClick();
    }

    /**
     * Used by the neutral button of showDialog and the negative button of showProgressDialog, so a
     * button labelled "Cancel" by default still reports onDialogOkClick.
     */
    public interface DialogProxy {
        void onDialogOkClick();
    }

    /**
     * Used by showDualBtnDialog: Ok maps to the positive button and Cancel to the negative one.
     */
    public interface DialogDualBtnProxy {
        void onDialogOkClick();

        void onDialogCancelClick();
    }

    public interface DialogTripleBtnProxy {

        void onDialogBtn1Click();

        void onDialogBtn2Click();

        void onDialogBtn3Click();
    }


    //-----------------------------------------


    public interface DialogInputMsgDoubleBtnProxy {
        void onDialogOkClick(String str);

        void onDialogCancelClick();
    }

    public interface Dialog2InputMsgDoubleBtnProxy {
        void onDialogOkClick(String str1, String str2);

        void onDialogCancelClick();
    }

}
