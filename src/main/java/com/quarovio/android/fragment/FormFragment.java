/*
 * Base for small edit forms. A subclass inflates its layout through inflate, which finds the name,
 * mobile and card fields and wires the save button to checkValue, then save. showPerson fills the
 * fields from a PersonModel and picks the ID card to edit, and keepCard writes that card back
 * before saving. showSaving and saveFailed give subclasses a progress dialog and a matching error
 * handler for save requests. grow and remove run the open and close animations around points that
 * callers set before the form is shown.
 */
package com.quarovio.android.fragment;

import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.account.IDCardModel;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Base of the small forms laid over a list (passenger, contact, address): the save button saves
 * once checkValue passes. A form may grow from a touch point and shrink back into its reveal
 * center.
 */
public abstract class FormFragment extends Fragment {
    /**
     * Pivot that remove shrinks the form into, in the view's own coordinates.
     */
    protected int revealX;
    protected int revealY;
    /**
     * Point a subclass passes to grow when its view is created.
     */
    protected int startX;
    protected int startY;
    protected EditText nameEdit;
    protected EditText mobileEdit;
    protected EditText cardEdit;

    public void setRevealCenter(int x, int y) {
        revealX = x;
        revealY = y;
    }

    public void setStartPosition(int x, int y) {
        startX = x;
        startY = y;
    }

    /**
     * Inflates the layout, finds its name, mobile and card number fields and wires its save button.
     */
    protected View inflate(LayoutInflater inflater, ViewGroup container, int layout, int nameId, int mobileId) {
        View view = inflater.inflate(layout, container, false);
        nameEdit = (EditText) view.findViewById(nameId);
        mobileEdit = (EditText) view.findViewById(mobileId);
        // The card field always uses the id card_number, so every layout used here must contain
        // it. The name and mobile ids are passed in instead.
        cardEdit = (EditText) view.findViewById(R.id.card_number);
        view.findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValue()) {
                    save();
                }
            }
        });
        return view;
    }

    protected abstract void save();

    /** A name, and a mobile that is a phone number. */
    protected boolean checkValue() {
        // Checks stop at the first failure, so only one field shows an error at a time. Because
        // text trims, a name of only spaces counts as empty.
        if (StringUtils.isEmpty(text(nameEdit))) {
            nameEdit.setError(getString(R.string.tip_input_name));
            return false;
        }
        if (!StringUtils.isPhone(text(mobileEdit))) {
            mobileEdit.setError(getString(R.string.input_phone_error));
            return false;
        }
        return true;
    }

    /**
     * Trimmed, so leading and trailing spaces never reach validation or the saved data.
     */
    protected static String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    /**
     * Shows the person's name (fixed for employees), mobile and chosen ID card, else the first,
     * else a new one, and returns that card.
     */
    protected IDCardModel showPerson(View view, PersonModel person) {
        // Card preference: the one already selected, then the first in cardList, then a new empty
        // card. The object returned is the one keepCard must later receive.
        IDCardModel card = person.mSelectedCard;
        if (card == null && person.cardList != null && !person.cardList.isEmpty()) {
            card = person.cardList.get(0);
        }
        if (card == null) {
            card = new IDCardModel();
        }
        nameEdit.setText(person.userName);
        nameEdit.setEnabled(!person.isEmployee);
        mobileEdit.setText(person.mobile);
        cardEdit.setText(card.cardNumber);
        ((TextView) view.findViewById(R.id.card_type)).setText(StringUtils.getIDCardNamebyId(getActivity(), card.cardType));
        return card;
    }

    /** Makes the card, with the number typed, the person's chosen one. */
    protected void keepCard(PersonModel person, IDCardModel card) {
        card.cardNumber = text(cardEdit);
        if (person.cardList == null) {
            person.cardList = new ArrayList<>();
        }
        // A card with an empty number is still selected but not added to the list; contains keeps
        // a card already listed from being added again.
        if (!StringUtils.isEmpty(card.cardNumber) && !person.cardList.contains(card)) {
            person.cardList.add(card);
        }
        person.mSelectedCard = card;
    }

    /** Grows the view from the point. */
    protected static View grow(View view, int x, int y) {
        view.setPivotX(x);
        view.setPivotY(y);
        view.setScaleX(0);
        view.setScaleY(0);
        view.animate().scaleX(1).scaleY(1).setDuration(300);
        return view;
    }

    /**
     * Shrinks the form into the reveal center, then removes it.
     */
    public void remove() {
        View view = getView();
        if (view == null) {
            return;
        }
        // The pivot is set again because grow used the start point; shrinking goes to the reveal
        // center instead.
        view.setPivotX(revealX);
        view.setPivotY(revealY);
        view.animate().scaleX(0).scaleY(0).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached during the 300 ms animation, so isAdded guards the
                // removal. commitAllowingStateLoss lets the removal run even after the activity
                // has saved its state.
                if (isAdded()) {
                    getFragmentManager().beginTransaction().remove(FormFragment.this).commitAllowingStateLoss();
                }
            }
        });
    }

    protected ProgressDialog showSaving() {
        ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(getString(R.string.send_save));
        dialog.show(getFragmentManager(), "");
        return dialog;
    }

    protected Action1<Throwable> saveFailed(final ProgressDialog dialog) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable's message is shown. Any other error, or an empty
                // message, shows the generic save-failed text.
                String message = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
                dialog.loadFailed(StringUtils.isEmpty(message) ? getString(R.string.save_failed) : message);
            }
        };
    }
}
