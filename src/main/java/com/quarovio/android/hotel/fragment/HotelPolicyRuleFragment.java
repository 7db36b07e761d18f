/*
 * Shows a dialog that explains a room's price against a policy price and makes the user pick a
 * reason from a spinner before booking continues. The spinner listener writes the chosen reason
 * into the shared HotelConditionModel, and the positive button reads it back through checkValue.
 * If a reason is set and booking is allowed, control passes to the host activity's
 * toFillOrderPage; otherwise an ErrorInfoDialog is shown. All setters must be called before the
 * fragment is shown, since onCreate and onCreateDialog read condition and hotelReasons directly.
 */
package com.quarovio.android.hotel.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.adapter.ReasonAdapter;
import com.quarovio.android.business.account.ReasonModel;
import com.quarovio.android.business.hotel.HotelRoomModel;
import com.quarovio.android.business.hotel.HotelsRoomPricePolicie;
import com.quarovio.android.common.SelectPolicyActivity;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.hotel.activity.HotelDetailActivity;
import com.quarovio.android.hotel.model.HotelConditionModel;

import java.util.ArrayList;

public class HotelPolicyRuleFragment extends DialogFragment implements AdapterView.OnItemSelectedListener
{
    HotelsRoomPricePolicie policie;
    private float roomPrice;
    private int policyPrice;
    private ArrayList<ReasonModel> hotelReasons;
    private HotelConditionModel condition;
    private HotelRoomModel roomModel;
    private String policyName;
    private ReasonAdapter priceReasonAdapter;

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
        // Row 0 is the prompt row given to ReasonAdapter, so spinner row i maps to hotelReasons[i
        // - 1]; for example, row 2 picks the second reason. Choosing row 0 again leaves any
        // earlier selection in place.
        if (i != 0)
        {
            condition.selectedReason = hotelReasons.get(i - 1);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the dialog has lost what its host handed it, so it closes.
        if (savedInstanceState != null)
        {
            setShowsDialog(false);
            dismiss();
            return;
        }
        // Clears any reason left on the shared condition by an earlier dialog, so the user must
        // pick again. setCondition must have been called before this runs.
        condition.selectedReason = null;
    }

    public void setCondition(HotelConditionModel condition, HotelsRoomPricePolicie policie)
    {
        this.condition = condition;
        this.policie = policie;
    }

    public void setPrice(float price, int expectPrice)
    {
        this.roomPrice = price;
        this.policyPrice = expectPrice;
    }

    public void setPolicyName(String PolicyName)
    {
        this.policyName = PolicyName;
    }

    public void setReasons(ArrayList<ReasonModel> hotelReasons)
    {
        this.hotelReasons = hotelReasons;

    }

    public void setSelectedRoom(HotelRoomModel roomModel)
    {
        this.roomModel = roomModel;
    }

    @Override
    @SuppressLint("InflateParams")
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.hotel_policy_rule_layout, null, false);
        View layoutDays = root.findViewById(R.id.day_reason);
        layoutDays.setVisibility(View.GONE);
        View discount = root.findViewById(R.id.discount_reason);
        discount.setVisibility(View.GONE);
        TextView tvPriceText = (TextView) root.findViewById(R.id.price_text);
        Spinner spinner = (Spinner) root.findViewById(R.id.spinner_price_reason);
        // The format receives the room price as a string, then the policy name, then the integer
        // policy price.
        String text = String.format(getString(R.string.policy_rule_title), String.valueOf(roomPrice), policyName, policyPrice);
        tvPriceText.setText(text);

        priceReasonAdapter = new ReasonAdapter(getActivity(), getString(R.string.select_reason));

        // The reason codes are added in list order, which the i - 1 mapping in onItemSelected
        // relies on; hotelReasons must be non-null.
        for (ReasonModel model : hotelReasons)
        {
            priceReasonAdapter.add(model.reasonCode);
        }

        spinner.setAdapter(priceReasonAdapter);
        spinner.setOnItemSelectedListener(this);

        return ViewHelper.buildDialog(getActivity(), R.string.select_reason1, root, new ViewHelper
                .OnPositiveBtnClickedListener()
        {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog)
            {
                // On failure, checkValue has already shown its own error and the dialog stays
                // open.
                if (checkValue())
                {
                    dialog.dismiss();
                    // Booking goes ahead only when isHotelBooking is exactly "T"; null or any
                    // other value shows the can-not-book message.
                    if ("T".equals(condition.isHotelBooking))
                    {
                        // The host must be a HotelDetailActivity when isForSelf is true and a
                        // SelectPolicyActivity otherwise; with any other host the cast throws.
                        if (condition.isForSelf)
                        {
                            HotelDetailActivity detailActivity = ((HotelDetailActivity) getActivity());
                            detailActivity.toFillOrderPage(roomModel, policie);
                        }
                        else
                        {
                            SelectPolicyActivity policyActivity = ((SelectPolicyActivity) getActivity());
                            policyActivity.toFillOrderPage(roomModel, policie);
                        }
                    }
                    else
                    {
                        showErrorDialog(getString(R.string.can_not_booking));
                    }

                }

            }
        });
    }

    /**
     * Returns true only when a reason has been chosen; otherwise it shows the reason prompt as an
     * error.
     */
    private boolean checkValue()
    {
        boolean result = true;

        if (condition.selectedReason == null)
        {
            // 没有填写超标原因
            showErrorDialog(getString(R.string.reason_price_title));
            result = false;
        }
        return result;
    }

    private void showErrorDialog(String msg)
    {
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(msg);
        dialog.show(getFragmentManager(), "");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Hands the destroyed fragment to LeakCanary, which reports it if it is still reachable
        // afterwards.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
