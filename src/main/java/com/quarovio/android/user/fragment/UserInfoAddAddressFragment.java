/*
 * Builds the address form on FormFragment, then wires three cascading spinners so that picking a
 * row at one level refills every level below it. fill walks down from a given level. It stores
 * each list in rows and each parent code in parents, and the listeners read both. The four text
 * fields are prefilled from the model only if setData ran before onCreateView. checkValue must
 * pass before save, which reads the picked rows and texts into a new model and reports success to
 * the listener.
 */
package com.quarovio.android.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.quarovio.android.R;
import com.quarovio.android.business.account.GetContactResponse;
import com.quarovio.android.business.account.MyListItem;
import com.quarovio.android.business.flight.CommonDeliveryAddressModel;
import com.quarovio.android.business.flight.SaveMemberDeliverRequest;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.fragment.FormFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.DBHelper;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Form adding a delivery address, or editing the one given by setData; province, city and
 * district are picked from the bundled database. Saved through SaveMemberDeliver. It grows from the touch point and shrinks back into the reveal center.
 */
public class UserInfoAddAddressFragment extends FormFragment {

    /**
     * Called after a successful save. isAdd is true when no model had been set, so a new address
     * was created.
     */
    public interface OnEditFinishedListener {
        void setOnEditFinished(boolean isAdd);
    }

    /**
     * Null means adding. When set, its texts and region ids prefill the form and its addId is kept
     * on save.
     */
    private CommonDeliveryAddressModel model;
    private OnEditFinishedListener onEditFinishedListener;
    /**
     * Receiver, mobile, detail address and zip code, in that order. The prefill loop and text(i)
     * both depend on this order.
     */
    private EditText[] edits;
    /** Province, city and district: their spinners, their rows and the code each was filled for. */
    private final Spinner[] spinners = new Spinner[3];
    private final List<List<MyListItem>> rows = new ArrayList<>();
    /**
     * The listener compares a newly picked code with the next level's entry here. Picking the same
     * row again, or the selection fill makes itself, then does not rebuild the levels below.
     */
    private final String[] parents = new String[3];
    private DBHelper db;

    public void setData(CommonDeliveryAddressModel model) {
        this.model = model;
    }

    public void setOnEditFinishedListener(OnEditFinishedListener onEditFinishedListener) {
        this.onEditFinishedListener = onEditFinishedListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(inflater, container, R.layout.user_add_address_fragment, R.id.receiver, R.id.mobile);
        // Indexes 0 and 1 are the FormFragment fields; 2 and 3 are found in this layout.
        edits = new EditText[]{nameEdit, mobileEdit, (EditText) view.findViewById(R.id.address), (EditText) view.findViewById(R.id.zip_code)};
        if (model != null) {
            String[] values = {model.receiver, model.mobile, model.address, model.zipCode};
            for (int i = 0; i < values.length; i++) {
                edits[i].setText(values[i]);
            }
        }
        int[] spinnerIds = {R.id.province, R.id.city, R.id.canton};
        // Each level gets an empty list first, so that rows.set in fill has a slot to replace.
        for (int i = 0; i < 3; i++) {
            final int level = i;
            rows.add(new ArrayList<MyListItem>());
            spinners[i] = (Spinner) view.findViewById(spinnerIds[i]);
            spinners[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    String code = rows.get(level).get(position).code;
                    // Only province and city have a level below, so the district listener does
                    // nothing. A changed code refills the next level with a zero-filled selection.
                    // That selection matches no row unless a code is "0", so the first row is
                    // taken.
                    if (level < 2 && !code.equals(parents[level + 1])) {
                        fill(level + 1, code, new int[3]);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        // Must exist before fill, which queries it for every level.
        db = new DBHelper(getActivity());
        // The cascade starts at the provinces. When editing, the model's ids choose the row at
        // each level: provinceId 11 selects the province whose code is "11".
        fill(0, "", model == null ? new int[3] : new int[]{model.provinceId, model.cityId, model.cantonId});
        return grow(view, startX, startY);
    }

    /**
     * Fills the spinner of the level with the rows under the parent code, selects the row of
     * selected[level] (else the first) and fills the levels below it.
     */
    private void fill(int level, String parent, int[] selected) {
        // Recorded for this level so the listener one level up can tell that its picked code
        // already has this list.
        parents[level] = parent;
        // The province query ignores parent. Cities and districts are looked up by the parent's
        // code.
        List<MyListItem> list = level == 0 ? db.getProvinces() : level == 1 ? db.getDeliveryCities(parent) : db.getDeliveryCantons(parent);
        rows.set(level, list);
        ArrayList<String> names = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            names.add(list.get(i).name);
            // Codes are strings, so the wanted id is compared as decimal text. With no match the
            // position stays 0, and with duplicate codes the last match wins.
            if (String.valueOf(selected[level]).equals(list.get(i).code)) {
                position = i;
            }
        }
        spinners[level].setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, names));
        spinners[level].setSelection(position);
        if (level < 2) {
            // The recursion passes the code of the row just selected, which is the value the
            // listener later finds in parents. An empty list has no code to pass down.
            fill(level + 1, list.isEmpty() ? "" : list.get(position).code, selected);
        }
    }

    /** The picked row of a level, or null when its list is empty. */
    private MyListItem picked(int level) {
        int position = spinners[level].getSelectedItemPosition();
        // getSelectedItemPosition is -1 when nothing is selected. That, or a position beyond the
        // stored rows, gives null.
        return position < 0 || position >= rows.get(level).size() ? null : rows.get(level).get(position);
    }

    private String text(int i) {
        return text(edits[i]);
    }

    @Override
    protected boolean checkValue() {
        if (!super.checkValue()) {
            return false;
        }
        // The detail address must not be empty, and its hint becomes the error text. The zip code
        // is never checked.
        if (StringUtils.isEmpty(text(2))) {
            edits[2].setError(edits[2].getHint());
            return false;
        }
        // save calls picked(0), picked(1) and picked(2) without null checks, so it relies on this
        // returning true first.
        return picked(2) != null;
    }

    /**
     * An addId of 0 adds a new address.
     */
    @Override
    protected void save() {
        final ProgressDialog dialog = showSaving();
        // Decided from model, not from the form, and captured for the callback so the listener
        // learns which case ran.
        final boolean isAdd = model == null;
        CommonDeliveryAddressModel deliver = new CommonDeliveryAddressModel();
        deliver.addId = isAdd ? 0 : model.addId;
        deliver.receiver = text(0);
        deliver.mobile = text(1);
        // Row codes are parsed as ints, so a non-numeric code throws NumberFormatException here.
        deliver.provinceId = Integer.parseInt(picked(0).code);
        deliver.cityId = Integer.parseInt(picked(1).code);
        deliver.cantonId = Integer.parseInt(picked(2).code);
        deliver.provinceName = picked(0).name;
        deliver.cityName = picked(1).name;
        deliver.cantonName = picked(2).name;
        deliver.address = text(2);
        deliver.zipCode = text(3);
        SaveMemberDeliverRequest request = new SaveMemberDeliverRequest();
        request.deliver = deliver;
        // On success, the dialog shows the saved text and then the listener is told. Failures go
        // to FormFragment's saveFailed with the same dialog.
        FlightBussinessHelper.getContact(request).subscribe(new Action1<GetContactResponse>() {
            @Override
            public void call(GetContactResponse response) {
                dialog.loadSuccess(getString(R.string.save_success));
                if (onEditFinishedListener != null) {
                    onEditFinishedListener.setOnEditFinished(isAdd);
                }
            }
        }, saveFailed(dialog));
    }
}
