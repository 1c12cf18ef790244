/*
 * Routes app start on a stored consent flag: a user who has agreed goes straight to MainActivity,
 * and anyone else sees the privacy dialog first. The dialog sits in a holder shared by both button
 * listeners, so either one can dismiss it. Refusing is handled by DisagreeClickListener; agreeing
 * stores the flag and opens MainActivity.
 */
package com.evdelin.kl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.dialog.PrivacyAgreementDialog;

import com.blankj.utilcode.util.SPUtils;

import runtime.ValueHolder;

public final class SplashActivity extends base.BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key reads as false, so a first launch shows the dialog.
        boolean hasAgreed = SPUtils.getInstance().getBoolean("isAgree");
        if (hasAgreed) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            // Finishing removes the splash so Back does not return to it.
            finish();
        } else {
            ValueHolder<PrivacyAgreementDialog> holder = new ValueHolder<>();
            holder.value = new PrivacyAgreementDialog(this);
            holder.value.show();
            View refuseLink = holder.value.getRefuseView();
            // If the dialog exposes no such view, that choice gets no listener.
            if (refuseLink != null) {
                refuseLink.setOnClickListener(new DisagreeClickListener(holder));
            }
            View agreeLink = holder.value.getAgreeView();
            if (agreeLink != null) {
                agreeLink.setOnClickListener((new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        SPUtils.getInstance().put("isAgree", true);
                        Intent intent = new Intent();
                        intent.setClass(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        holder.value.dismiss();
                        finish();
                    }
                }));
            }
        }
    }
}
