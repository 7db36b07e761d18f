package com.quarovio.android.user.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quarovio.android.R;
import com.quarovio.android.business.account.GetContactResponse;
import com.quarovio.android.business.flight.CommonDeliveryAddressModel;
import com.quarovio.android.business.flight.SaveMemberDeliverRequest;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.utils.StringUtils;

import rx.functions.Action1;

/**
 * Form adding a delivery address, or editing the one given by setData; saved through
 * SaveMemberDeliver. It grows from the touch point and shrinks back into the reveal center.
 */
public class UserInfoAddAddressFragment extends Fragment {

    public interface OnEditFinishedListener {
        void setOnEditFinished(boolean isAdd);
    }

    private CommonDeliveryAddressModel model;
    private int revealX;
    private int revealY;
    private int startX;
    private int startY;
    private OnEditFinishedListener onEditFinishedListener;
    private EditText[] edits;

    public void setData(CommonDeliveryAddressModel model) {
        this.model = model;
    }

    public void setRevealCenter(int x, int y) {
        revealX = x;
        revealY = y;
    }

    public void setStartPosition(int x, int y) {
        startX = x;
        startY = y;
    }

    public void setOnEditFinishedListener(OnEditFinishedListener onEditFinishedListener) {
        this.onEditFinishedListener = onEditFinishedListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_add_address_fragment, container, false);
        int[] ids = {R.id.receiver, R.id.mobile, R.id.province, R.id.city, R.id.canton, R.id.address, R.id.zip_code};
        edits = new EditText[ids.length];
        for (int i = 0; i < ids.length; i++) {
            edits[i] = (EditText) view.findViewById(ids[i]);
        }
        if (model != null) {
            String[] values = {model.receiver, model.mobile, model.provinceName, model.cityName, model.cantonName, model.address, model.zipCode};
            for (int i = 0; i < values.length; i++) {
                edits[i].setText(values[i]);
            }
        }
        view.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValue()) {
                    save();
                }
            }
        });
        view.setPivotX(startX);
        view.setPivotY(startY);
        view.setScaleX(0);
        view.setScaleY(0);
        view.animate().scaleX(1).scaleY(1).setDuration(300);
        return view;
    }

    private String text(int i) {
        return edits[i].getText().toString().trim();
    }

    private boolean checkValue() {
        if (StringUtils.isEmpty(text(0))) {
            edits[0].setError(getString(R.string.tip_input_name));
            return false;
        }
        if (!StringUtils.isPhone(text(1))) {
            edits[1].setError(getString(R.string.input_phone_error));
            return false;
        }
        for (int i = 2; i < 6; i++) {
            if (StringUtils.isEmpty(text(i))) {
                edits[i].setError(edits[i].getHint());
                return false;
            }
        }
        return true;
    }

    /**
     * An addId of 0 adds a new address.
     */
    private void save() {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(getString(R.string.send_save));
        dialog.show(getFragmentManager(), "");
        final boolean isAdd = model == null;
        CommonDeliveryAddressModel deliver = new CommonDeliveryAddressModel();
        deliver.addId = isAdd ? 0 : model.addId;
        deliver.receiver = text(0);
        deliver.mobile = text(1);
        deliver.provinceName = text(2);
        deliver.cityName = text(3);
        deliver.cantonName = text(4);
        deliver.address = text(5);
        deliver.zipCode = text(6);
        SaveMemberDeliverRequest request = new SaveMemberDeliverRequest();
        request.deliver = deliver;
        FlightBussinessHelper.getContact(request).subscribe(new Action1<GetContactResponse>() {
            @Override
            public void call(GetContactResponse response) {
                dialog.loadSuccess(getString(R.string.save_success));
                if (onEditFinishedListener != null) {
                    onEditFinishedListener.setOnEditFinished(isAdd);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String message = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
                dialog.loadFailed(StringUtils.isEmpty(message) ? getString(R.string.save_failed) : message);
            }
        });
    }

    /**
     * Shrinks the form into the reveal center, then removes it.
     */
    public void remove() {
        View view = getView();
        if (view == null) {
            return;
        }
        view.setPivotX(revealX);
        view.setPivotY(revealY);
        view.animate().scaleX(0).scaleY(0).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    getFragmentManager().beginTransaction().remove(UserInfoAddAddressFragment.this).commitAllowingStateLoss();
                }
            }
        });
    }
}
