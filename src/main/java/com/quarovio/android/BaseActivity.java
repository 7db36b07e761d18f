/*
 * Gives every screen shared plumbing: a static list of live screens that quit() finishes, bus
 * registration for the screen's lifetime, a toolbar whose up arrow acts as back, an action bar
 * colour per business type, and a loading fragment found again only through its tag. onCreate runs
 * the subclass's injection before the screen joins the list or the bus. onDestroy undoes both in
 * reverse order before the platform teardown. Adding, finding and removing the loading fragment
 * work together only because all three use the same tag string.
 */
package com.quarovio.android;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.mcxiaoke.bus.Bus;
import com.quarovio.android.fragment.LoadingFragment;

import java.util.ArrayList;

/**
 * Base of the app's screens. Each screen is registered on the event bus from onCreate to
 * onDestroy, gets its injection before the subclass's onCreate code, and can show a loading screen
 * registered under the tag "LoadingFragment".
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Every screen created and not yet destroyed, so quit() can close them all.
     */
    private static final ArrayList<Activity> sActivities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the screen is listed or registered, so an overriding injectActivity has set
        // its fields before the screen can be reached through either.
        injectActivity();
        sActivities.add(this);
        Bus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate, keeping one register and one unregister per
        // screen.
        Bus.getDefault().unregister(this);
        // Without this, the static list would keep every destroyed screen reachable for the life
        // of the process, and quit() would finish it again.
        sActivities.remove(this);
        super.onDestroy();
    }

    /**
     * Screens with Dagger-injected fields override this to inject themselves.
     */
    public void injectActivity() {
    }

    /**
     * Uses the layout's R.id.toolbar as the action bar, with the up arrow shown.
     */
    public void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A layout without R.id.toolbar keeps the action bar the theme gives, and that bar still
        // gets the up arrow below if it exists.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The up arrow acts as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the up arrow reports; returning true marks the item as
        // handled so it goes no further.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Colours the action bar for a business type: MiutripApplication.FLIGHT_TYPER_COLOR (the
     * default), HOTEL_, TRAIN_, TAXI_ or PARKING_TYPER_COLOR.
     */
    public void showActionBarTypeColor(int typeColor) {
        int color;
        // Any value not listed, including FLIGHT_TYPER_COLOR itself, falls to the flight colour.
        switch (typeColor) {
            case MiutripApplication.HOTEL_TYPER_COLOR:
                color = R.color.hotel_normal_color;
                break;
            case MiutripApplication.TRAIN_TYPER_COLOR:
                color = R.color.train_normal_color;
                break;
            case MiutripApplication.TAXI_TYPER_COLOR:
                color = R.color.taxi_normal_color;
                break;
            case MiutripApplication.PARKING_TYPER_COLOR:
                color = R.color.parking_normal;
                break;
            default:
                color = R.color.flight;
        }
        // With no action bar at all, the colour is skipped without error.
        if (getSupportActionBar() != null) {
            // color holds a resource id, so ContextCompat turns it into the colour value the
            // drawable needs.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, color)));
        }
    }

    /**
     * The content view, as the anchor of toasts and snackbars.
     */
    public View getActionView() {
        return findViewById(android.R.id.content);
    }

    protected void addLoadingFragment(int viewId, String event, int color) {
        LoadingFragment loadingFragment = LoadingFragment.newInstance(event, color);
        // replace removes whatever fragment sits in viewId, so showing the loading screen twice
        // still leaves one. commitAllowingStateLoss lets this run after the state was saved, at
        // the cost that the change may be lost on restore.
        getFragmentManager().beginTransaction().replace(viewId, loadingFragment, "LoadingFragment").commitAllowingStateLoss();
    }

    protected void removeLoadingFragment() {
        LoadingFragment loadingFragment = findLoadingFragment();
        if (loadingFragment != null) {
            loadingFragment.removeSelf(getFragmentManager());
        }
    }

    /**
     * Returns null when no fragment carries the tag.
     */
    protected LoadingFragment findLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        // A fragment found under the tag is assumed to be a LoadingFragment; the cast throws if
        // another type carries it.
        return fragment != null ? (LoadingFragment) fragment : null;
    }

    /**
     * Closes every open screen, which ends the app.
     */
    public void quit() {
        // Iterates a copy because finishing leads to onDestroy, which removes from sActivities;
        // changing the list being iterated would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(sActivities)) {
            activity.finish();
        }
    }
}
