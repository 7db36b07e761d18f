/*
 * Lets the user pick one room preference from a fixed list of three and type an extra note, then
 * hands both back to the launching screen. onCreate reads a two-element string array "roomRequire"
 * from the launching intent: element 0 is the chosen preference text and element 1 the free note.
 * addRequireList draws one row per option and checks each row whose text is contained in
 * requireString; a tap updates requireString and redraws the whole list. The confirm menu item
 * writes both values back into that array and returns it as "requireResult" with result code
 * CONFIRM.
 */
package com.quarovio.android.hotel.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;

public class HotelRequireActivity extends BaseActivity {

    /**
     * Result code passed to setResult on confirm; the caller matches on this value to read
     * "requireResult".
     */
    public static final int CONFIRM = 110;
    String[] requireArray = new String[]{"无要求", "尽量安排无烟房", "尽量安排吸烟房"};
    @Bind(R.id.room_require_list)
    LinearLayout roomRequireList;
    @Bind(R.id.extra_word)
    TextView extraText;
    @Bind(R.id.require_other_edit)
    EditText requireOtherEdit;
    /**
     * Holds [preference, note]; onCreate replaces it with the intent's array, so that array must
     * have at least two elements or index 1 throws.
     */
    String[] requireResult = new String[2];
    /**
     * Currently chosen option text; each option is matched against it with contains, not equals.
     */
    String requireString = "";
    public MenuItem doneItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_require_fragment);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle("住房要求");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getStringArrayExtra returns null when the extra is absent, and the next line then
        // throws, so callers must always supply "roomRequire".
        requireResult = getIntent().getStringArrayExtra("roomRequire");
        requireString = requireResult[0];
        addRequireList();
        // The watcher is added before the note is preloaded below, so the counter label also
        // reflects the initial text; a 12-character note shows 12 followed by the fixed suffix.
        requireOtherEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                extraText.setText(charSequence.length() + "/50个字");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Setting the text fires onTextChanged, which fills in the counter label for the preloaded
        // note.
        requireOtherEdit.setText(requireResult[1]);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.room_require_menu, menu);
        doneItem = menu.findItem(R.id.confirm);
        // Forces the confirm item to stay visible on the action bar rather than in the overflow
        // menu.
        doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.confirm) {
            // Writes into the array received from the intent, so its values return to the caller
            // under a new key.
            requireResult[0] = requireString;
            requireResult[1] = requireOtherEdit.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("requireResult", requireResult);
            setResult(CONFIRM, intent);
            finish();
        } else {
            // Returning false lets items other than home and confirm fall through to default
            // handling.
            ret = false;
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Removes all rows and inflates one row per option, with the option index stored as the view
     * tag. A tap sets requireString to that option and calls this method again, so only rows
     * matching the new choice come out checked; tapping index 2 leaves just the third row checked.
     */
    public void addRequireList() {
        roomRequireList.removeAllViews();
        for (int i = 0; i < requireArray.length; i++) {
            View view = getLayoutInflater().inflate(R.layout.room_require_item, null);
            TextView mText = (TextView) view.findViewById(R.id.require_text);
            final AppCompatCheckBox mCheckBox = (AppCompatCheckBox) view.findViewById(R.id.require_check_box);
            mText.setText(requireArray[i]);
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This check is short-lived: the rebuild below replaces the row with a fresh
                    // one whose state comes from requireString.
                    mCheckBox.setChecked(true);
                    int j = (Integer) view.getTag();
                    requireString = requireArray[j];
                    addRequireList();
                }
            });
            if (requireString.contains(requireArray[i])) {
                mCheckBox.setChecked(true);
            } else {
                mCheckBox.setChecked(false);
            }
            // Each row spans the parent's width and is as tall as the actionbar_height dimension.
            roomRequireList.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.actionbar_height));
        }
    }
}
