/*
 * Edits a guest's name and mobile in a dialog. setData must run before the dialog is shown: it
 * either creates a new PersonModel or takes the guest at the given position in GuestKeeper, and
 * the dialog changes that object in place. On OK the input is checked. Employees are finished
 * locally; anyone else is first saved through UserBusinessHelper.savePassenger. The dialog closes
 * itself only when no listener is set; otherwise the listener receives it and must close it.
 */
package com.quarovio.android.hotel.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quarovio.android.R;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.SavePassengerListResponse;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;

import rx.functions.Action1;

/**
 * 对话框形式的入住人编辑：填写姓名和手机号，作为非员工常用旅客保存到服务器。
 * 新增（isAdd）时不改 GuestKeeper，由调用方重新加载常用旅客列表
 */
public class HotelConsumerModifyFragment extends DialogFragment {
    private boolean isEmployee;
    private boolean isAdd;
    private PersonModel person;
    private OnModifyFinishedListener mOnModifyFinishedListener;

    public interface OnModifyFinishedListener {
        void onModifyFinished(MaterialDialog dialog);
    }

    public void setModifyFinishedListener(OnModifyFinishedListener listener) {
        mOnModifyFinishedListener = listener;
    }

    /**
     * isAdd 为 false 时 position 是 GuestKeeper 中入住人的下标
     */
    public void setData(boolean isForPublic, boolean isEmployee, int position, boolean isAdd) {
        this.isEmployee = isEmployee;
        this.isAdd = isAdd;
        if (isAdd) {
            person = new PersonModel();
            person.isEmployee = isEmployee;
        } else {
            person = GuestKeeper.getInstance().guests.get(position);
        }
    }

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
        View view = getActivity().getLayoutInflater().inflate(R.layout.hotel_consumer_modify, null, false);
        final AppCompatEditText nameEdit = (AppCompatEditText) view.findViewById(R.id.user_customer_name);
        final AppCompatEditText mobileEdit = (AppCompatEditText) view.findViewById(R.id.customer_mobile);
        nameEdit.setText(person.userName);
        mobileEdit.setText(person.mobile);
        // An employee's name cannot be edited; only the mobile can change.
        nameEdit.setEnabled(!isEmployee);
        return new MaterialDialog.Builder(getActivity())
                .title(isAdd ? R.string.hotel_add_consumer : R.string.hotel_modify_consumer)
                .customView(view, true)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .positiveColorRes(R.color.blue)
                .negativeColorRes(R.color.blue)
                .autoDismiss(false)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        String name = nameEdit.getText().toString().trim();
                        String mobile = mobileEdit.getText().toString().trim();
                        // The name must have at least 2 characters after trimming, so "A" fails.
                        // It must also be all Chinese or a valid English name. The mobile may be
                        // empty, but if one is given it must be a valid phone number.
                        if (name.length() < 2) {
                            nameEdit.setError(getString(R.string.tip_input_name));
                        } else if (!StringUtils.isAllChinses(name) && !StringUtils.isEnName(name)) {
                            nameEdit.setError(getString(R.string.tip_consumer_name_invalid));
                        } else if (!StringUtils.isEmpty(mobile) && !StringUtils.isPhone(mobile)) {
                            mobileEdit.setError(getString(R.string.input_phone_error));
                        } else {
                            // The model is changed before the save starts, so it keeps the new
                            // values even if the save fails.
                            person.userName = name;
                            person.mobile = mobile;
                            if (isEmployee) {
                                finish(dialog);
                            } else {
                                savePassenger(dialog);
                            }
                        }
                    }
                })
                .build();
    }

    private void finish(MaterialDialog dialog) {
        // The listener takes over closing the dialog; without one the dialog is simply closed.
        if (mOnModifyFinishedListener != null) {
            mOnModifyFinishedListener.onModifyFinished(dialog);
        } else {
            dialog.dismiss();
        }
    }

    private void savePassenger(final MaterialDialog dialog) {
        UserBusinessHelper.savePassenger(person.passengerId, person.userName, person.mobile, 0, null).subscribe(new Action1<SavePassengerListResponse>() {
            @Override
            public void call(SavePassengerListResponse response) {
                if (response.pIds != null && response.pIds.size() > 0) {
                    // The first returned id becomes passengerId, so a newly added guest gets the
                    // server's id; an empty or missing list leaves the id unchanged.
                    person.passengerId = response.pIds.get(0);
                }
                finish(dialog);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable's message is shown; any other failure, or an empty
                // message, shows the generic save-failed text, and the dialog stays open.
                String msg = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
                CommonHelper.showErrorDialog(getActivity(), StringUtils.isEmpty(msg) ? getString(R.string.save_failed) : msg);
            }
        });
    }
}
