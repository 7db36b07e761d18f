/*
 * Shows a modal dialog in which the user picks a reason code from condition.trainReason, with
 * condition.policyName shown in a rule tip. The host must call setCondition before the fragment is
 * created, since onCreate and onCreateDialog read it, and it may register an OnConfirmedListener.
 * Spinner choices write the code into condition.selectedReasonCode. Pressing OK checks that field,
 * then either reports that booking is not allowed or calls the listener.
 */
package com.quarovio.android.train.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.adapter.ReasonAdapter;
import com.quarovio.android.business.account.ReasonModel;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.train.model.TrainConditionModel;
import com.quarovio.android.utils.StringUtils;

public class TrainPolicyRuleFragment extends DialogFragment implements AdapterView.OnItemSelectedListener
{
    OnConfirmedListener mOnConfirmedListener;
    TrainConditionModel condition;

    public void setCondition(TrainConditionModel condition)
    {
        this.condition = condition;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        if (position != 0)
        {
            // Row 0 is the prompt and codes follow in trainReason order, so row n maps to
            // trainReason[n - 1]; row 2 selects the second reason. Choosing the prompt leaves the
            // stored code unchanged.
            ReasonModel reasonModel = condition.trainReason.get(position - 1);
            condition.selectedReasonCode = reasonModel.reasonCode;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the dialog has lost what its host handed it, so it closes.
        if (savedInstanceState != null)
        {
            // With showsDialog off, the dismissed fragment never reaches onCreateDialog, which
            // would read condition.
            setShowsDialog(false);
            dismiss();
            return;
        }

        //用于检测是否选择过其中的一个
        condition.selectedReasonCode = null;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        //标记为未选择
        condition.selectedReasonCode = "";
        View view = getActivity().getLayoutInflater().inflate(R.layout.train_policy_rule_layout, null, false);
        TextView ruleText = (TextView) view.findViewById(R.id.rule_text);
        // The colon is appended to the tip before formatting, and policyName fills its format
        // specifier.
        ruleText.setText(String.format(getString(R.string.train_rule_tip) + ":", condition.policyName));

        Spinner reasonSpinner = (Spinner) view.findViewById(R.id.spinner_reason);

        ReasonAdapter adapter = new ReasonAdapter(getActivity(), getString(R.string.select_reason));

        for (ReasonModel c : condition.trainReason)
        {
            adapter.add(c.reasonCode);
        }
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_left);
        reasonSpinner.setAdapter(adapter);
        reasonSpinner.setOnItemSelectedListener(this);

        MaterialDialog.Builder dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.select_reason1)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .negativeColorRes(R.color.blue)
                .positiveColorRes(R.color.blue);
        dialog.customView(view, true);
        // With auto-dismiss off, the buttons close the dialog only when their handlers call
        // dismiss, so it stays open when the check fails and the error dialog opens on top.
        dialog.autoDismiss(false);
        dialog.callback(new MaterialDialog.ButtonCallback()
        {
            @Override
            public void onNegative(MaterialDialog dialog)
            {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog)
            {
                super.onPositive(dialog);

                if (checkValue())
                {
                    // The reason dialog closes either way. Booking continues only when
                    // isTrainBooking is exactly "T". Any other value, null included, shows
                    // can_not_booking, and the listener is not called.
                    dialog.dismiss();
                    //判断是否符合预订条件，如果不符合，直接提示
                    if (!"T".equals(condition.isTrainBooking))
                    {
                        showErrorDialog(getString(R.string.can_not_booking));
                    }
                    else
                    {
                        //回调
                        if (mOnConfirmedListener != null)
                        {
                            mOnConfirmedListener.onConfirmed();
                        }
                    }
                }
            }
        });

        return dialog.build();
    }

    private boolean checkValue()
    {
        boolean isBingo = true;

        // Whether null or the empty string set in onCreateDialog counts as no selection depends on
        // what StringUtils.isEmpty reports.
        if (StringUtils.isEmpty(condition.selectedReasonCode))
        {
            showErrorDialog(getString(R.string.select_reason));
            isBingo = false;
        }

        return isBingo;
    }

    private void showErrorDialog(String msg)
    {
        ErrorInfoDialog dlg = new ErrorInfoDialog();
        dlg.setErrorText(msg);
        dlg.show(getFragmentManager(), "");
    }

    public void setOnConfirmedListener(OnConfirmedListener onConfirmedListener)
    {
        this.mOnConfirmedListener = onConfirmedListener;
    }

    public interface OnConfirmedListener
    {
        void onConfirmed();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // 内存泄露观察
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);

        Bus.getDefault().unregister(this);
    }
}
