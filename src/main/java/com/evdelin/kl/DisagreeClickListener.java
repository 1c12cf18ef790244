package com.evdelin.kl;

import android.view.View;

import app.dialog.PrivacyAgreementDialog;

import com.blankj.utilcode.util.c_2;

import prefs.PrefsStore;

import runtime.ValueHolder;

/**
 * Storing false keeps SplashActivity showing the privacy dialog on every later launch until the
 * user agrees.
 */
public final class DisagreeClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View it) {
        PrefsStore.getInstance().put("isAgree", false);
        holder.value.dismiss();
        c_2.a();
    }

    public DisagreeClickListener(ValueHolder<PrivacyAgreementDialog> holder) {
        this.holder = holder;
    }

    public final ValueHolder<PrivacyAgreementDialog> holder;
}
