/*
 * Shows a modal loading indicator. A Builder collects the context, delay, message and cancel
 * flags, and create() hands it to the constructor, which applies the cancel flags at once.
 * onCreate later inflates the layout and passes the delay and message to the LoadingView. show()
 * and the dismiss listener then toggle that view's visibility, so one dialog can be shown again
 * after it is dismissed.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.evdelin.kl.LoadingView;
import com.evdelin.kl.R;

public class LoadingDialog extends Dialog {
    public LoadingView loadingView;

    public LoadingDialog.Builder builder;

    public static class Builder {
        public Context context;

        public int delay;

        /**
         * Stays null unless assigned directly, since the Builder has no setter, and is passed
         * unchanged to setLoadingText.
         */
        public CharSequence message;

        public boolean cancelable;

        public boolean canceledOnTouchOutside;

        public Builder(Context context) {
            // Passed to LoadingView.setDelay in onCreate.
            this.delay = 80;
            this.cancelable = true;
            this.canceledOnTouchOutside = true;
            this.context = context;
        }

        public LoadingDialog create() {
            return new LoadingDialog(this);
        }
    }

    public LoadingDialog(LoadingDialog.Builder builder) {
        super(builder.context, R.style.custom_dialog);
        this.builder = builder;
        this.setCancelable(builder.cancelable);
        this.setCanceledOnTouchOutside(this.builder.canceledOnTouchOutside);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_dialog);
        this.loadingView = this.findViewById(R.id.loadView);
        this.loadingView.setDelay(this.builder.delay);
        this.loadingView.setLoadingText(this.builder.message);
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                // show() makes the view visible again.
                LoadingDialog.this.loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void show() {
        // On the first call super.show() runs onCreate, so loadingView is already set when the
        // next line uses it.
        super.show();
        this.loadingView.setVisibility(View.VISIBLE);
    }
}
