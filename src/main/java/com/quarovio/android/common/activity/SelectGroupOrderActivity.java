/*
 * Hosts a picker fragment in fragment_host_layout under a toolbar title; title() and newFragment()
 * supply both, and subclasses can override them. The bus receiver keeps only the latest cost
 * centre posted. done() writes that cost centre into GuestKeeper's shared guest list at the
 * intent's "pos", posts it again and closes.
 */
package com.quarovio.android.common.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.comm.GetCostCenterModel;
import com.quarovio.android.common.fragment.SelectGroupFragment;
import com.quarovio.android.storage.GuestKeeper;

import java.util.ArrayList;

/**
 * Picks the cost centre of one traveller (extra "pos", an index into GuestKeeper's guests). Each
 * pick is posted on the bus as a GetCostCenterModel by SelectGroupFragment; "done" stores the last
 * one on the traveller, posts it again for the order form and closes.
 */
public class SelectGroupOrderActivity extends BaseActivity {

    /**
     * Null until the first bus event; each later event overwrites the earlier one.
     */
    protected GetCostCenterModel selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_host_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(title());
        Fragment fragment = newFragment();
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of the transaction not being restored.
        getFragmentManager().beginTransaction()
                .add(R.id.fragment_container, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    protected int title() {
        return R.string.select_cost_center;
    }

    protected Fragment newFragment() {
        return new SelectGroupFragment();
    }

    @BusReceiver
    public void onCostCenterEvent(GetCostCenterModel costCenterModel) {
        selected = costCenterModel;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        menu.findItem(R.id.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            done();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void done() {
        ArrayList<PersonModel> guests = GuestKeeper.getInstance().guests;
        int pos = getIntent().getIntExtra("pos", -1);
        // A missing extra gives -1, which the range check skips; so does an index past the list,
        // e.g. pos 3 with three guests. The screen closes in every case.
        if (selected != null && pos >= 0 && pos < guests.size()) {
            guests.get(pos).costCenterModel = selected;
            Bus.getDefault().post(selected);
        }
        finish();
    }
}
