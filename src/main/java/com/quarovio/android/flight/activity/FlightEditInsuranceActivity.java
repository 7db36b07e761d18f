/*
 * Lets the user choose at most one priced accident insurance for each guest held by GuestKeeper.
 * onCreate reads the offered list and two flags from the intent, then builds one block per guest,
 * whose rows are redrawn on every tap. Choices live only in hashMapInsurance, keyed by guest
 * position. The confirm item runs checkInsurance and done, which write the choices back to the
 * guests, then sets result code 20 and finishes.
 */
package com.quarovio.android.flight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.account.GetInsuranceModel;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.storage.GuestKeeper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlightEditInsuranceActivity extends BaseActivity {

    public static final String TAG = "FlightEditInsuranceActivity";

    /**
     * Offered insurances from the insuranceList extra; every guest's block lists these same rows.
     */
    List<GetInsuranceModel> insurances;
    @Bind(R.id.back_view)
    View mBackView;
    @Bind(R.id.flight_insurance_list)
    LinearLayout mFlightInsuranceList;
    @Bind(R.id.must_buy_tip)
    View mMustBuyTip;

    /**
     * From the isMustInsurance extra; when true, the tip is shown and confirm needs a choice for
     * every guest.
     */
    boolean isMustInsurance = false;


    private ProgressBar mProgressBar;
    private WebView mWebView;

    @OnClick(R.id.insurance_info)
    public void insuranceInfo() {
        showInsuranceInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(this);
        // Hands the destroyed activity to the leak watcher, which reports it if it stays
        // reachable.
        refWatcher.watch(this);
    }

    /**
     * From the isBack extra; it only decides whether mBackView is visible.
     */
    private boolean isBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_edit_insurance);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle("选择保险");
        if (getIntent().getSerializableExtra("insuranceList") != null) {
            insurances = (List<GetInsuranceModel>) getIntent().getSerializableExtra("insuranceList");
        }
        isMustInsurance = getIntent().getBooleanExtra("isMustInsurance", false);
        // Must exist before addPassengerInsurancesView, which seeds one entry per guest.
        hashMapInsurance = new HashMap<Integer, GetInsuranceModel>();
        if (isMustInsurance) {
            mMustBuyTip.setVisibility(View.VISIBLE);
        }
        isBack = getIntent().getBooleanExtra("isBack", false);
        if (isBack) {
            mBackView.setVisibility(View.VISIBLE);
        }
        addPassengerInsurancesView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.insurance_menu, menu);
        MenuItem mConfirm = menu.findItem(R.id.confirm);
        // Forces the confirm item into the action bar, whatever the menu file says.
        mConfirm.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.confirm) {
            // When the check fails the screen stays open; the item is consumed either way.
            if (checkInsurance()) {
                done();
                // The caller receives result code 20 only on this path, after done has written the
                // choices.
                setResult(20);
                finish();
            }
            return true;
        }

        return false;
    }

    public void done() {
        // Writes every entry into the guest at that position, so a null entry clears that guest's
        // insurance. Example: entries {0: the 20 model, 1: null} give guest 0 that model and guest
        // 1 none.
        for (Map.Entry<Integer, GetInsuranceModel> entry : hashMapInsurance.entrySet()) {
            GuestKeeper.getInstance().guests.get(entry.getKey()).insurance = entry.getValue();
        }

    }

    public boolean checkInsurance() {
        if (isMustInsurance) {
            // Every guest has an entry from addPassengerInsurancesView, so a single null value,
            // meaning one guest without a choice, blocks confirm with a toast.
            for (Map.Entry<Integer, GetInsuranceModel> entry : hashMapInsurance.entrySet()) {
                if (entry.getValue() == null) {
                    ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), "必须选择保险");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Key is the guest's position in GuestKeeper's list; value is the chosen insurance or null. It
     * starts from each guest's current insurance.
     */
    private HashMap<Integer, GetInsuranceModel> hashMapInsurance;

    public void addPassengerInsurancesView() {
        for (PersonModel model : GuestKeeper.getInstance().guests) {
            View view = getLayoutInflater().inflate(R.layout.flight_insurance_list_item, null);
            TextView passengerName = (TextView) view.findViewById(R.id.passenger_name);
            LinearLayout insuranceList = (LinearLayout) view.findViewById(R.id.passenger_insurance_list);
            passengerName.setText(model.applyUserName);
            // indexOf gives the guest's position, the key shared by the map, the row listener and
            // done.
            hashMapInsurance.put(GuestKeeper.getInstance().guests.indexOf(model), model.insurance);
            addInsuranceView(insuranceList, model.insurance, GuestKeeper.getInstance().guests.indexOf(model));
            mFlightInsuranceList.addView(view);
        }
    }

    public void addInsuranceView(final LinearLayout mFlightInsuranceList, GetInsuranceModel selectModel, final int pos) {
        // Clears the guest's rows so each call redraws the whole block with the new selection.
        mFlightInsuranceList.removeAllViews();
        for (GetInsuranceModel i : insurances) {
            final GetInsuranceModel insuranceModel = i;
            View view = getLayoutInflater().inflate(R.layout.insurance_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.insurance_image);
            TextView textView = (TextView) view.findViewById(R.id.insurance_name);
            View insuranceView = (View) view.findViewById(R.id.insurance_view);
            // Rows with a per-person price of zero are skipped entirely.
            if (insuranceModel.insOnePrice != 0) {
                textView.setText(insuranceModel.insOnePrice + "元航空意外险");
                if (selectModel == null) {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.insurance_unselect));
                } else {
                    // Selection is matched by price, not identity: with the 30 model chosen, only
                    // the row priced 30 gets the selected icon.
                    if (selectModel.insOnePrice == insuranceModel.insOnePrice) {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.insurance_select));
                    } else {
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.insurance_unselect));
                    }
                }
                // Each row's tag holds the guest's current choice, which the listener compares
                // against its own model.
                insuranceView.setTag(selectModel);
                insuranceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GetInsuranceModel selectModel = (GetInsuranceModel) view.getTag();
                        // A tap selects this row when nothing is chosen, clears the choice when
                        // this row's price is the chosen one, and otherwise switches to this row.
                        // Each path updates the map and redraws. Example: with 20 chosen, tapping
                        // 30 stores the 30 model, and tapping 30 again stores null.
                        if (selectModel == null) {
                            selectModel = insuranceModel;
                            // Choosing sets the count on the model itself, which is the same
                            // object in every guest's block.
                            insuranceModel.buyInsuranceNumber = 1;
                            hashMapInsurance.put(pos, insuranceModel);
                            addInsuranceView(mFlightInsuranceList, selectModel, pos);
                        } else {
                            if (insuranceModel.insOnePrice == selectModel.insOnePrice) {
                                selectModel = null;
                                hashMapInsurance.put(pos, null);
                                addInsuranceView(mFlightInsuranceList, selectModel, pos);
                            } else {
                                selectModel = insuranceModel;
                                insuranceModel.buyInsuranceNumber = 1;
                                hashMapInsurance.put(pos, insuranceModel);
                                addInsuranceView(mFlightInsuranceList, selectModel, pos);
                            }
                        }
                    }
                });
                mFlightInsuranceList.addView(view);
            }
        }
    }

    public void showInsuranceInfo() {
        // Picks the info page type from the offered prices: only 20 gives twenty, only 30 gives
        // thirty, and two matches or none leave both. Example: prices 20 and 30 give count 2, so
        // both.
        String type = "both";
        int count = 0;
        for (GetInsuranceModel insuranceModel : insurances) {
            if (insuranceModel.insOnePrice == 20) {
                type = "twenty";
                count += 1;
            }
            if (insuranceModel.insOnePrice == 30) {
                type = "thirty";
                count += 1;
            }
        }
        if (count == 2) {
            type = "both";
        }
        Intent intent = new Intent(this, FlightInsuranceInfoActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

}
