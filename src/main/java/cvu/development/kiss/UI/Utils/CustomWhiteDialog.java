/*
 * Wraps an Android Dialog built from the dialog_default layout with a message, an optional title,
 * up to two text buttons and a progress area. The constructor inflates the layout and caches each
 * view, so the other methods only change those cached views. Callers set up buttons, then call
 * show, and later dismiss. Back presses cannot cancel the dialog, so a button listener or
 * dismiss() must close it.
 */
package cvu.development.kiss.UI.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cvu.development.kiss.R;

public class CustomWhiteDialog {
    private Dialog mDialog;
    Context mParentActivity;

    TextView mDialogText;

    TextView mDialogTitle;
    TextView mButtonTwo;
    TextView mButtonOne;
    View verticalSeparator;
    View mDialogProgressBarContainer;


    /**
     * Passes an empty title, which the three-argument constructor treats as having no title.
     */
    public CustomWhiteDialog(Context parent, String text) {
        this(parent,text,"");
    }

    public CustomWhiteDialog(Context parent, String text, String title) {
        mParentActivity = parent;
        mDialog = new Dialog(parent);
        // Window features must be requested before setContentView, or Android throws; the
        // transparent background removes the default window frame behind the layout.
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mDialog.setContentView(R.layout.dialog_default);
        mDialog.setCancelable(false);

        mDialogText = (TextView)mDialog.findViewById(R.id.dialogText);
        mDialogTitle = (TextView) mDialog.findViewById(R.id.dialogTitle);
        mButtonTwo = (TextView)mDialog.findViewById(R.id.buttonRight);
        mButtonOne = (TextView)mDialog.findViewById(R.id.buttonLeft);
        verticalSeparator = mDialog.findViewById(R.id.verticalSeparator);
        mDialogProgressBarContainer = mDialog.findViewById(R.id.customWhiteDialogProgressBarLinearLayout);

        // Neither title nor text may be null, since equals and length are called on them; an empty
        // title leaves the title view as the layout sets it.
        if(!title.equals(""))
        {
            mDialogTitle.setText(title);
            mDialogTitle.setVisibility(View.VISIBLE);
        }
        // Long texts are shortened, except content warnings which are shown in full
        if (text.length() > 150 && (text.indexOf("Pornographic") == -1)) {
            // A 200-character text keeps its first 150 characters plus "...", 153 in all.
            text = text.substring(0, 150) + "...";
        }
        mDialogText.setText(text);
    }

    public void setDialogText(String dialogText)
    {
        mDialogText.setText(dialogText);
    }

    public void setDialogTitle(String dialogTitle)
    {
        mDialogTitle.setText(dialogTitle);
        mDialogTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the view found as buttonRight; setDismissButton uses the same view, so the later call
     * replaces this label and listener.
     */
    public void setFirstButton(String text, View.OnClickListener listener){
        mButtonTwo.setText(text);
        mButtonTwo.setOnClickListener(listener);
    }

    public void setDismissButton()
    {
        mButtonTwo.setText(mParentActivity.getResources().getText(R.string.ok));
        mButtonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Besides setting the label and listener, makes the left button and its separator visible,
     * which the other button setters do not do.
     */
    public void setSecondButton(String text, View.OnClickListener listener){
        mButtonOne.setText(text);
        mButtonOne.setVisibility(View.VISIBLE);
        mButtonOne.setOnClickListener(listener);
        View separator = mDialog.findViewById(R.id.separator);
        separator.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the progress container and hides the right button and vertical separator; nothing in
     * this class makes them visible again.
     */
    public void Loading()
    {
        mDialogProgressBarContainer.setVisibility(View.VISIBLE);
        mButtonTwo.setVisibility(View.GONE);
        verticalSeparator.setVisibility(View.GONE);
    }

    public void show(){
        mDialog.show();
    }

    public void dismiss(){
        mDialog.dismiss();
    }

}
