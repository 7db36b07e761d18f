/*
 * Builds a detail dialog for one room and one of its price policies, showing the name, price,
 * breakfast, bed and WiFi, room facts, guarantee and stay terms, and the cancel rule. The pay
 * button calls OnConfirmedListener only when the policy is bookable; unbookable policies get a
 * disabled grey button. When the stay is paid later and the policy needs a guarantee, a request
 * fetches the guarantee policy and fills guaranteeRule when the reply arrives. setData,
 * setCondition and setIdTC must be called before the dialog is shown. isAdded and isDestroy keep
 * the late callbacks from touching a fragment that has gone.
 */
package com.quarovio.android.hotel.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.hotel.GetGuaranteePolicyRequest;
import com.quarovio.android.business.hotel.GetGuaranteePolicyResponse;
import com.quarovio.android.business.hotel.HotelRoomModel;
import com.quarovio.android.business.hotel.HotelsRoomPricePolicie;
import com.quarovio.android.helper.HotelHelper;
import com.quarovio.android.hotel.helper.HotelBussinessHelper;
import com.quarovio.android.hotel.model.HotelConditionModel;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.PaperButton;

import rx.functions.Action1;

public class HotelRoomDialogFragment extends DialogFragment
{
    public static final String TAG = "HotelRoomDialogFragment";
    HotelRoomModel model;
    HotelsRoomPricePolicie pricePolicie;
    HotelConditionModel condition;
    OnConfirmedListener mOnConfirmedListener;
    String text;
    TextView guaranteeRule;
    /**
     * Sent as the hotel id in the guarantee-policy request.
     */
    int idTC;
    String versionName;
    boolean isGuarantee = true;
    /**
     * Set in onDestroy and checked by the failure callback of the guarantee request.
     */
    boolean isDestroy = false;

    public void setText(String text)
    {
        this.text = text;
    }

    public void setIdTC(int idTC)
    {
        this.idTC = idTC;
    }

    public void setVersionName(String versionName)
    {
        this.versionName = versionName;
    }

    public void setOnConfirmedListener(OnConfirmedListener onConfirmedListener)
    {
        this.mOnConfirmedListener = onConfirmedListener;
    }

    @NonNull
    @Override
    public MaterialDialog onCreateDialog(Bundle savedInstanceState)
    {
        View convertView = getActivity().getLayoutInflater().inflate(R.layout.hotel_room_dialog_item, null);

        TextView mRoomName = (TextView) convertView.findViewById(R.id.room_name);

        TextView mBreakfast = (TextView) convertView.findViewById(R.id.breakfast);
        TextView mBedType = (TextView) convertView.findViewById(R.id.bed_type);
        TextView mRoomDetai = (TextView) convertView.findViewById(R.id.room_desc);
        LinearLayout guaranteeLayout = (LinearLayout) convertView.findViewById(R.id.guarantee_layout);
        TextView cancelRule = (TextView) convertView.findViewById(R.id.cancel_rule);

        TextView guarantee = (TextView) convertView.findViewById(R.id.guarantee);
        final PaperButton payBtn = (PaperButton) convertView.findViewById(R.id.pay_btn);
        guaranteeRule = (TextView) convertView.findViewById(R.id.guarantee_rule);

        String roomNameText = model.roomName;

        String policyName = pricePolicie.policyName;

        if (StringUtils.isEmpty(policyName))
        {
            mRoomName.setText(roomNameText);
        }
        else
        {
            // The policy name goes on a second line. Both spans start at roomNameText.length() + 1
            // to skip the newline; for example, a six-character room name puts them at index 7 to
            // the end, in grey at 12dp.
            SpannableString ss = new SpannableString(roomNameText + "\n" + policyName);

            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_9)), roomNameText.length() + 1,
                    ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(12, true), roomNameText.length() + 1,
                    ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mRoomName.setText(ss);
        }


        payBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button itself is passed along so the listener can act on it.
                if (pricePolicie.isCanBook == 0 && mOnConfirmedListener != null)
                {
                    mOnConfirmedListener.onConfirmed(model, pricePolicie, payBtn);
                }
            }
        });

        // For stays of more than one night the button shows the average price; otherwise it shows
        // the sale price of the first priceInfo entry, so that list must be non-empty.
        if (condition.checkDays > 1)
        {
            // 多天预订
            String price;
            Log.e("pricePolicie.avgPrice===========", pricePolicie.avgPrice + "");
            // Prices accepted by isDecimal go through getFinalPrice; any other price is cut to an
            // int, so 358.0 shows as ￥358.
            if (StringUtils.isDecimal(pricePolicie.avgPrice))
            {
                price = "￥" + String.valueOf(StringUtils.getFinalPrice(pricePolicie.avgPrice));
            }
            else
            {
                float am = pricePolicie.avgPrice;
                price = "￥" + String.valueOf((int) am);
            }

            payBtn.setText(price);
        }
        else
        {
            Log.e("salePrice===========", pricePolicie.priceInfo.get(0).salePrice + "");
            String price;
            if (StringUtils.isDecimal(pricePolicie.priceInfo.get(0).salePrice))
            {
                price = "￥" + String.valueOf(StringUtils.getFinalPrice(pricePolicie.priceInfo.get(0).salePrice));
            }
            else
            {
                float am = pricePolicie.priceInfo.get(0).salePrice;
                price = "￥" + String.valueOf((int) am);
            }
            payBtn.setText(price);
        }

        // This replaces the price text just set. The button turns grey and disabled when the
        // policy is not bookable or not clickable, and checkRoomStates 2 or 4 choose the other
        // fixed label.
        if (pricePolicie.isCanBook != 0 || !pricePolicie.isClickable)
        {
            payBtn.setColor(getResources().getColor(R.color.gray_9));
            payBtn.setText("订完");
            payBtn.setEnabled(false);
            if (pricePolicie.checkRoomStates == 2 || pricePolicie.checkRoomStates == 4)
            {
                payBtn.setText("不可定");
            }
            else
            {
                payBtn.setText("订完");
            }
        }

        // An empty breakfast is replaced on the shared policy object itself, so the fixed text
        // stays after the dialog closes.
        if (pricePolicie.breakfast == null || "".equals(pricePolicie.breakfast))
        {
            pricePolicie.breakfast = "无";
        }

        mBreakfast.setText(getString(R.string.hotel_breakfast) + pricePolicie.breakfast);

        // Bed type and WiFi are joined into one line. If both are empty, mBedType keeps its layout
        // text.
        String bedTypeString = "";

        if (model.bed != null && !"".equals(model.bed))
        {
            bedTypeString += getString(R.string.hotel_bed_type) + model.bed;
        }

        if (model.broadbandDesc != null && !"".equals(model.broadbandDesc))
        {
            bedTypeString += " WiFi:" + model.broadbandDesc;
        }

        if (!StringUtils.isEmpty(bedTypeString))
        {
            mBedType.setText(bedTypeString);
        }

        mRoomDetai.setText(getRoomDetail(model));

        String advDays = "";

        // An advance-days value of 0 adds no text.
        if (pricePolicie.advDays != 0)
        {
            advDays = String.format(getString(R.string.hotel_policy_dys), pricePolicie.advDays);
        }

        String guaranteeType = "";

        // The guarantee fetch runs only for pay-later stays with guarantee type 1. Type 2 shows
        // the prepay label and keeps the guarantee rows, and any other case hides both guarantee
        // views.
        if (!condition.isPrePay && pricePolicie.guaranteeType == 1)
        {
            guaranteeType = getString(R.string.guarantee) + " ";
            getGuaranteePolicy();
        }
        else
        {
            if (pricePolicie.guaranteeType == 2)
            {
                guaranteeType = getString(R.string.prepay);
            }
            else
            {
                //无担保条款
                guaranteeLayout.setVisibility(View.GONE);
                guaranteeRule.setVisibility(View.GONE);
            }
        }

        String continuousDays = "";
        String continuousFreeDays = "";

        // A nonzero continuousType adds the minimum-stay text. Free nights are added only when
        // positive, so negative values are skipped.
        if (pricePolicie.continuousType != 0)
        {
            int cDays = pricePolicie.continuousDays;
            continuousDays = " " + String.format(getString(R.string.hotel_continuous_days), cDays);
        }
        if (pricePolicie.continuousFreeDays != 0)
        {
            int freeDay = pricePolicie.continuousFreeDays;
            if (freeDay > 0)
            {
                continuousFreeDays = "," + getString(R.string.hotel_send) + freeDay + getString(R.string.night);
            }
        }

        // The parts are joined in a fixed order: guarantee, advance days, minimum stay, free
        // nights. Empty parts leave no gap.
        guarantee.setText(guaranteeType + advDays + continuousDays + continuousFreeDays);

        cancelRule.setText(pricePolicie.cancelRule);

        // Only the button colours and the custom view are set on the builder.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);

        builder.customView(convertView, false);

        MaterialDialog materialDialog = builder.build();

        return materialDialog;
    }


    public void setData(HotelRoomModel model)
    {
        this.model = model;
    }

    public void setCondition(HotelConditionModel conditon, HotelsRoomPricePolicie pricePolicie)
    {
        this.condition = conditon;
        this.pricePolicie = pricePolicie;
    }

    /**
     * Builds two lines: bed width, extra bed and smoking on the first, then area and floor on the
     * second. Separating spaces are added even when a part is missing. A null room gives an empty
     * string.
     */
    private String getRoomDetail(HotelRoomModel item)
    {
        if (item == null)
        {
            return "";
        }
        StringBuilder roomDetail = new StringBuilder();

        if (!StringUtils.isEmpty(item.bedWidth))
        {
            roomDetail.append(String.format(getString(R.string.hotel_room_bed_width) + getResources().getString(R
                    .string.hotel_bed_width), item.bedWidth));
            roomDetail.append(" ");
        }

        if (!StringUtils.isEmpty(item.addBedDesc))
        {
            roomDetail.append(getString(R.string.hotel_room_add_bed)).append(item.addBedDesc);
        }

        roomDetail.append(" ");

        roomDetail.append(HotelHelper.getSmokingStr(getActivity().getApplicationContext(), item.noSmoking));

        roomDetail.append(" \n");
        if (!StringUtils.isEmpty(item.area))
        {
            roomDetail.append(String.format(getResources().getString(R.string.hotel_room_size), item.area));
        }
        roomDetail.append(" ");

        if (!StringUtils.isEmpty(item.floor))
        {
            roomDetail.append(getString(R.string.hotel_building_floor)).append(item.floor);
        }

        return roomDetail.toString();

    }

    private void getGuaranteePolicy()
    {
        GetGuaranteePolicyRequest request = new GetGuaranteePolicyRequest();

        // The dates, hotel id, room type and OTA policy id come from the condition, setIdTC and
        // the price policy, so all three must be set before the dialog is created.
        request.checkInDate = condition.checkInDate.format("YYYY-MM-DD");
        request.checkOutDate = condition.checkOutDate.format("YYYY-MM-DD");
        request.hotelId = idTC;
        request.roomTypeId = pricePolicie.roomTypeId;
        request.pricePolicyId = pricePolicie.OTAPolicyID;

        HotelBussinessHelper.getGuaranteePolicy(request).subscribe(new Action1<GetGuaranteePolicyResponse>()
        {
            @Override
            public void call(GetGuaranteePolicyResponse response)
            {
                // The reply may come after the fragment has left its activity; isAdded keeps
                // getString and getActivity from running then.
                if (isAdded())
                {
                    guaranteeRule.setText(getString(R.string.hotel_room_guarantee_rules) + HotelHelper
                            .getGuaranteePolicyDesc
                                    (getActivity(), response));
                }

            }
        }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                // On failure, the rule text changes to the failure message only while the fragment
                // has not been destroyed.
                if (!isDestroy)
                    guaranteeRule.setText(getString(R.string.hotel_room_guarantee_rules_failed));
            }
        });
    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);

        // Set after the leak watch so the pending failure callback skips updating the view.
        isDestroy = true;
    }

    public interface OnConfirmedListener
    {
        public void onConfirmed(HotelRoomModel model, HotelsRoomPricePolicie
                pricePolicie, PaperButton button);
    }
}
