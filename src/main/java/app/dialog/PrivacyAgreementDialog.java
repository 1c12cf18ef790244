/*
 * Presents a centered, full-screen dialog built on BaseDialog that shows the user agreement and
 * privacy policy text. The constructor stores the activity, then looks up the content, refuse and
 * agree views. It fills the content view with styled text whose two highlighted titles each open
 * WebViewActivity with a page address in the "url" extra. The refuse and agree views are only
 * exposed through getters, and no listeners are set on them here.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evdelin.kl.BaseDialog;
import com.evdelin.kl.R;
import com.evdelin.kl.WebViewActivity;

import com.blankj.utilcode.util.SpanUtils;

public final class PrivacyAgreementDialog extends BaseDialog {
    public TextView contentView;
    public TextView refuseView;
    public TextView agreeView;
    public final Activity activity;

    public static final class Companion {
        public Companion() {
        }
    }

    static {
        new PrivacyAgreementDialog.Companion();
    }

    /**
     * 隐私政策弹框
     */
    public PrivacyAgreementDialog(Activity ac) {
        super(ac, Gravity.CENTER, false, false);
        // Assigned before initViews, which reads the activity's resources for the link color.
        this.activity = ac;
        // initViews runs inside the constructor, so the root view from getRootView must exist once
        // the BaseDialog constructor returns.
        this.initViews();
        this.initEvents();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_privacy_agreement;
    }

    @Override
    public void adjustLayoutParams(WindowManager.LayoutParams layoutParams) {
        // The window fills the screen in both directions.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    public final View getRefuseView() {
        return this.refuseView;
    }

    public final View getAgreeView() {
        return this.agreeView;
    }

    public final void initEvents() {
    }

    public final void initViews() {
        this.contentView = this.getRootView().findViewById(R.id.content_tv);
        this.refuseView = this.getRootView().findViewById(R.id.refuse_tv);
        this.agreeView = this.getRootView().findViewById(R.id.agree_tv);
        // SpanUtils applies each setForegroundColor and setClickSpan to the segment appended just
        // before it, so only the two bracketed titles are colored and clickable; create() writes
        // the result into contentView.
        SpanUtils.with(this.contentView).append("您在使用示例集团酒店预订平台APP时，请您务必认真阅读")
                .append("《用户协议》").setForegroundColor(this.activity.getResources().getColor(R.color.colorAccent))
                .setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Starts WebViewActivity from the dialog's context with the user agreement page;
                // the policy link below differs only in its address.
                PrivacyAgreementDialog.this.getContext().startActivity((new Intent(PrivacyAgreementDialog.this.getContext(), WebViewActivity.class)).putExtra("url", "https://m.hotel-booking.example/ContactUs/userAgreement"));
            }
        }).append("和").append("《隐私政策》").setForegroundColor(this.activity.getResources().getColor(R.color.colorAccent))
                .setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyAgreementDialog.this.getContext().startActivity((new Intent(PrivacyAgreementDialog.this.getContext(), WebViewActivity.class)).putExtra("url", "https://m.hotel-booking.example/ContactUs/privacyPolicy"));
            }
        }).append("全部条款，您充分理解并接受协议服务后再点击同意。").create();
    }
}
