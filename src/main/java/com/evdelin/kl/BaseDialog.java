/*
 * Builds a title-less dialog in its constructor. It inflates the subclass's layout and sets it as
 * content, then applies the cancel flags and gravity. Finally it lets the subclass edit the window
 * attributes before they are set back.
 */
package com.evdelin.kl;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing the layout of getLayoutId(), inflated in the constructor, so that a subclass
 * constructor can look up its views through getRootView().
 */
public abstract class BaseDialog extends Dialog {
    private final View rootView;

    public BaseDialog(Activity activity, int gravity, boolean cancelable, boolean canceledOnTouchOutside) {
        super(activity);
        // Features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getLayoutId and adjustLayoutParams run before the subclass constructor body, so they
        // must not rely on the subclass's own fields.
        rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        setContentView(rootView);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = getWindow();
        window.setGravity(gravity);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        adjustLayoutParams(layoutParams);
        window.setAttributes(layoutParams);
    }

    public abstract int getLayoutId();

    /**
     * Lets a subclass size the window. The default keeps the theme's size.
     */
    public void adjustLayoutParams(WindowManager.LayoutParams layoutParams) {
    }

    public View getRootView() {
        return rootView;
    }
}
