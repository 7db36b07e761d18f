/*
 * Keeps one approval and the Context used for strings. Each public method reads one field and
 * turns it into a display text, using millis to pull the epoch milliseconds out of the server's
 * date text.
 */
package com.quarovio.android.user.viewModel;

import android.content.Context;

import com.quarovio.android.R;
import com.quarovio.android.business.account.ApprovalCustomer;
import com.quarovio.android.business.account.ApprovalDTO;
import com.quarovio.android.utils.DateUtils;

/**
 * Formats the fields of a flight approval whose times come as "/Date(ms)/".
 */
public class FlightApprovalDetailViewModel {

    private ApprovalDTO data;
    private Context context;

    public FlightApprovalDetailViewModel(ApprovalDTO data, Context context) {
        this.data = data;
        this.context = context;
    }

    private static long millis(String date) {
        // Takes the digits between the first "(" and the first ")", so "/Date(1462060800000)/"
        // gives 1462060800000. Text missing either parenthesis throws.
        return Long.parseLong(date.substring(date.indexOf("(") + 1, date.indexOf(")")));
    }

    /** 审批截止时间 */
    public String approvalFinishDate() {
        return DateUtils.getDateFromLongYMDHM(millis(data.effectiveTimeSpan), context);
    }

    /** 审批剩余时间; "finish" once the deadline has passed. */
    public String surplusTime() {
        // Measured against the device clock, so each call gives a fresh value. A value of exactly
        // zero is still formatted rather than reported as finish.
        long left = millis(data.effectiveTimeSpan) - System.currentTimeMillis();
        return left < 0 ? "finish" : DateUtils.formatRemainingTime(left);
    }

    /** 申请时间 */
    public String applyTime() {
        return DateUtils.getDateFromLongYMDHM(millis(data.approvalDate), context);
    }

    /** 成本中心信息 */
    public String policyPerson(ApprovalCustomer approvalCustomerModel) {
        return context.getString(R.string.train_cost_center, approvalCustomerModel.costCenter);
    }
}
