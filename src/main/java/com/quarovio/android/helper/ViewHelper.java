package com.quarovio.android.helper;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quarovio.android.R;
import com.quarovio.android.business.account.GetCorpPayInfoResponse;
import com.quarovio.android.business.account.GetPaymentMethodResponse;
import com.quarovio.android.common.fragment.CorpPayDialogFragment;
import com.quarovio.android.common.fragment.SetPayPasswordFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.manager.PayManager;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

/**
 * Shared UI helpers: snackbar toasts and the app's material dialogs.
 */
public class ViewHelper {

    public static void showToast(View anchor, String text) {
        Snackbar.make(anchor, text, Snackbar.LENGTH_SHORT).show();
    }

    public static void showToast(View anchor, @StringRes int text) {
        Snackbar.make(anchor, text, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * A text dialog with only an OK button.
     */
    public static MaterialDialog buildNoTitleTextDialog(Context context, String text) {
        return new MaterialDialog.Builder(context)
                .content(text)
                .positiveText(R.string.ok)
                .positiveColorRes(R.color.blue)
                .build();
    }

    /**
     * A text dialog with OK and cancel; OK calls the listener, either button closes it.
     */
    public static MaterialDialog buildNoTitleTextDialog(Context context, String text, final OnPositiveBtnClickedListener listener) {
        return new MaterialDialog.Builder(context)
                .content(text)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .positiveColorRes(R.color.blue)
                .negativeColorRes(R.color.blue)
                .onPositive(positive(listener))
                .build();
    }

    /**
     * A text dialog that must be answered with its only button, OK, which calls the listener.
     */
    public static MaterialDialog buildNoTitleTextDialog2(Context context, String text, final OnPositiveBtnClickedListener listener) {
        return new MaterialDialog.Builder(context)
                .content(text)
                .positiveText(R.string.ok)
                .positiveColorRes(R.color.blue)
                .cancelable(false)
                .onPositive(positive(listener))
                .build();
    }

    /**
     * A dialog around a custom view, titled unless title is -1. With a listener it has OK and
     * cancel; OK only calls the listener (which closes the dialog once the input is valid), cancel
     * closes it. Without a listener it has no buttons.
     */
    public static MaterialDialog buildDialog(Context context, @StringRes int title, View customView, OnPositiveBtnClickedListener listener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .customView(customView, false)
                .autoDismiss(false);
        if (title != -1) {
            builder.title(title);
        }
        if (listener != null) {
            builder.positiveText(R.string.ok)
                    .negativeText(R.string.cancel)
                    .positiveColorRes(R.color.blue)
                    .negativeColorRes(R.color.blue)
                    .onPositive(positive(listener))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    });
        }
        return builder.build();
    }

    /**
     * A titled list dialog; tapping an item closes it and passes its position and text.
     */
    public static MaterialDialog buildListDialog(Context context, @StringRes int title, String[] items, final OnListItemClickedListener listener) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .items((CharSequence[]) items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        listener.onListItemClicked(position, text.toString());
                    }
                })
                .build();
    }

    /**
     * Shows a non-cancelable progress dialog with the message; the caller ends it with
     * loadSuccess, loadFailed or dismissAllowingStateLoss.
     */
    public static ProgressDialog showProgressDialog(Activity activity, String msg) {
        ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(msg);
        dialog.show(activity.getFragmentManager(), "ProgressDialog");
        activity.getFragmentManager().executePendingTransactions();
        return dialog;
    }

    /**
     * Lets the user choose one of the pay methods the response allows. The listener gets a fixed
     * code whatever the list shows: 0 company pre-deposit, 1 company credit, 2 Alipay.
     */
    public static void showSelectPayTypeDialog(FragmentManager fragmentManager, GetPaymentMethodResponse response, OnListItemClickedListener listener) {
        PayTypeDialogFragment fragment = new PayTypeDialogFragment();
        fragment.response = response;
        fragment.listener = listener;
        fragment.show(fragmentManager, "PayTypeDialogFragment");
    }

    /**
     * The company-account pay dialog (pay password and/or SMS code) for an order.
     */
    public static void showCorpPayDialog(String mobile, FragmentManager fragmentManager, String title, boolean isShowPasswordView,
                                         boolean isShowCode, String orderId, String payType, int orderType,
                                         PayManager.OnPaySuccessListener onPaySuccessListener) {
        CorpPayDialogFragment fragment = new CorpPayDialogFragment();
        fragment.setPhoneNumber(mobile);
        fragment.setData(title, isShowPasswordView, isShowCode, orderId, payType, orderType);
        fragment.setOnPaySuccessListener(onPaySuccessListener);
        fragment.show(fragmentManager, "CorpPayDialogFragment");
    }

    /**
     * For a user without a company pay password: sets the password (binding a mobile if none is
     * bound) first, then goes on to the company-account pay dialog.
     */
    public static void showSePasswordDialog(final GetCorpPayInfoResponse response, final FragmentManager fragmentManager, final String title,
                                            final boolean isShowPasswordView, final boolean isShowCode, final String orderId,
                                            final String payType, final int orderType,
                                            final PayManager.OnPaySuccessListener onPaySuccessListener) {
        final SetPayPasswordFragment fragment = new SetPayPasswordFragment();
        fragment.setData(response, orderId);
        fragment.setOnPayPasswdSetedListener(new SetPayPasswordFragment.OnPayPasswdSetedListener() {
            @Override
            public void onPayPasswdSeted() {
                String mobile = StringUtils.isEmpty(response.receiveMobile) ? fragment.getPhoneNumber() : response.receiveMobile;
                showCorpPayDialog(mobile, fragmentManager, title, isShowPasswordView, isShowCode, orderId, payType, orderType, onPaySuccessListener);
            }
        });
        fragment.show(fragmentManager, "SetPayPasswordFragment");
    }

    private static MaterialDialog.SingleButtonCallback positive(final OnPositiveBtnClickedListener listener) {
        return new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                listener.onPositiveBtnClicked(dialog);
            }
        };
    }

    /**
     * The pay-method list of showSelectPayTypeDialog.
     */
    public static class PayTypeDialogFragment extends DialogFragment {
        GetPaymentMethodResponse response;
        OnListItemClickedListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recreated by the system, the dialog has lost what its host handed it, so it closes.
            if (savedInstanceState != null) {
                setShowsDialog(false);
                dismiss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final ArrayList<String> items = new ArrayList<>();
            final ArrayList<Integer> codes = new ArrayList<>();
            if (response.isSupportPreDeposit) {
                items.add(getString(R.string.pay_corp_advance_account));
                codes.add(0);
            }
            if (response.isSupportCreditConsume) {
                items.add(getString(R.string.pay_corp_credit_account));
                codes.add(1);
            }
            if (response.isSupportThirdParty) {
                items.add(getString(R.string.pay_alipay));
                codes.add(2);
            }
            return new MaterialDialog.Builder(getActivity())
                    .title(R.string.select_pay_type)
                    .items(items)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            listener.onListItemClicked(codes.get(position), text.toString());
                        }
                    })
                    .build();
        }
    }

    public interface OnPositiveBtnClickedListener {
        void onPositiveBtnClicked(MaterialDialog dialog);
    }

    public interface OnListItemClickedListener {
        void onListItemClicked(int pos, String value);
    }
}
