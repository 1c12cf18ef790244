/*
 * Handles refusal of the privacy agreement by storing false under "isAgree", closing the dialog
 * and finishing all open activities.
 */
package com.evdelin.kl;

import android.view.View;

import app.dialog.PrivacyAgreementDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;

import runtime.ValueHolder;

public final class DisagreeClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        SPUtils.getInstance().put("isAgree", false);
        // The dialog is read from the holder at click time, so the holder must be filled before
        // any click.
        holder.value.dismiss();
        ActivityUtils.finishAllActivities();
    }

    public DisagreeClickListener(ValueHolder<PrivacyAgreementDialog> holder) {
        this.holder = holder;
    }

    public final ValueHolder<PrivacyAgreementDialog> holder;
}
