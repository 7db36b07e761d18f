/*
 * Shows a payment-type picker built with MaterialDialog: the caller passes the payment-method
 * response through setCanCorpPay and a listener, then shows the fragment. onCreateDialog picks a
 * string array and an offset, control, from the response's three support flags. The list callback
 * turns the tapped row into an overall payment index for the listener. On destroy the fragment is
 * handed to the application's leak watcher.
 */
package com.quarovio.android.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.account.GetPaymentMethodResponse;
import com.quarovio.android.business.account.UserInfoResponse;

public class PayTypeDialogFragment extends DialogFragment {
    /**
     * Added to the tapped row index to get the reported index, except that the value 5 is a marker
     * handled separately in the callback.
     */
    int control;//控制支付方式
    OnItemSelectedListener mOnItemSelectedListener;
    boolean canCorpPay;//是否企业支付
    GetPaymentMethodResponse response;//查询支付方式的返回结果
    UserInfoResponse userInfo;//企业账户的剩余信息
    boolean canTaxiType = false;

    public interface OnItemSelectedListener {
        public void onItemSelected(int index);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener l) {
        this.mOnItemSelectedListener = l;
    }

    /**
     * Stores the response that onCreateDialog reads its flags from, so it must be called before
     * the dialog is created.
     */
    public void setCanCorpPay(GetPaymentMethodResponse response) {
        this.response = response;
    }

    /**
     * 设置是否是用车
     *
     * @param canTaxiType true用车 false接送机
     */
    public void setTaxiType(boolean canTaxiType) {
        this.canTaxiType = canTaxiType;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.select_pay_type);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);

        builder.items(canCorpPay ? R.array.pay_type : R.array.pay_type1);

        // Each check below matches exactly one combination of the three flags, so at most one
        // applies; when all three are false none matches, the list chosen above stays and control
        // keeps its previous value, zero by default.
        if (response.isSupportThirdParty && response.isSupportPreDeposit && response.isSupportCreditConsume) {
            builder.items(R.array.pay_type);
            control = 0;
        }
        if (!response.isSupportThirdParty && response.isSupportPreDeposit && response.isSupportCreditConsume) {
            builder.items(R.array.pay_type3);
            control = 0;
        }
        if (response.isSupportThirdParty && !response.isSupportPreDeposit && response.isSupportCreditConsume) {
            builder.items(R.array.pay_type2);
            control = 1;
        }
        if (response.isSupportThirdParty && response.isSupportPreDeposit && !response.isSupportCreditConsume) {
            builder.items(R.array.pay_type1);
            control = 5;
        }
        if (!response.isSupportThirdParty && !response.isSupportPreDeposit && response.isSupportCreditConsume) {
            builder.items(R.array.pay_type6);
            control = 1;
        }
        if (!response.isSupportThirdParty && response.isSupportPreDeposit && !response.isSupportCreditConsume) {
            builder.items(R.array.pay_type5);
            control = 0;
        }
        if (response.isSupportThirdParty && !response.isSupportPreDeposit && !response.isSupportCreditConsume) {
            builder.items(R.array.pay_type4);
            control = 2;
        }
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int i,
                                    CharSequence charSequence) {
                if (mOnItemSelectedListener != null) {
                    // With an offset, e.g. only credit consumption (control 1), row 0 reports 1
                    // and row 1 reports 2; with the marker 5, row 0 reports 0 and any later row i
                    // reports i+1, skipping overall index 1.
                    if (control != 5) {
                        mOnItemSelectedListener.onItemSelected(control + i);
                    } else {
                        //处理情况比较特殊的单独一种情况，不能简单的用+就能得出正确的值
                        if (i == 0) {
                            mOnItemSelectedListener.onItemSelected(+i);
                        } else {
                            mOnItemSelectedListener.onItemSelected(+(i + 1));
                        }
                    }
                }
            }
        });
        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction the leak watcher checks that this fragment gets garbage-collected and
        // reports it if it stays reachable.
        RefWatcher refWatcher = MiutripApplication
                .getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
