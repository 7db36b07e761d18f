/*
 * Checks the travellers and contacts of an order before it is sent and reports the first problem
 * in a dialog with no title. Each check returns false at the first failure, so the caller can stop
 * and only one message shows at a time.
 */
package com.quarovio.android.helper;

import android.app.Activity;
import android.content.Context;

import com.quarovio.android.R;
import com.quarovio.android.business.account.ContactModel;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

/**
 * Helpers shared by the booking screens: the display language and the checks of the travellers
 * and contacts of an order before it is sent.
 */
public class CommonHelper {

    /** Whether the app shows English (the language chosen in the settings, or the system's). */
    public static boolean isEnlishLanuage(Context context) {
        // Compares only the language code of the current configuration locale, so "en" with any
        // region counts as English.
        return "en".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    public static void showErrorDialog(Context context, String text) {
        ViewHelper.buildNoTitleTextDialog(context, text).show();
    }

    /**
     * Every traveller needs a name and a chosen identity card, and a valid mobile number when
     * the order messages are sent to them. type is the business: 1 flight, 2 train. Shows the
     * first problem found.
     */
    public static boolean checkPassenger(Activity activity, ArrayList<PersonModel> guests, int type) {
        // A null or empty list fails with the select-passenger message before any traveller is
        // looked at.
        if (guests == null || guests.isEmpty()) {
            showErrorDialog(activity, activity.getString(R.string.select_passenger));
            return false;
        }
        // Travellers are checked in list order, each one fully (name, card, mobile) before the
        // next.
        for (PersonModel guest : guests) {
            if (StringUtils.isEmpty(guest.userName)) {
                showErrorDialog(activity, activity.getString(R.string.tip_input_name));
                return false;
            }
            if (guest.mSelectedCard == null || StringUtils.isEmpty(guest.mSelectedCard.cardNumber)) {
                // Only type 2 picks the train card message; any other type gets the flight one.
                // Both are filled with the traveller's name.
                showErrorDialog(activity, activity.getString(type == 2 ? R.string.select_card_train : R.string.select_card_flight, guest.userName));
                return false;
            }
            // Mobile numbers are checked only for travellers with isSendSMS set; the message
            // starts with the name and a full-width colon.
            if (guest.isSendSMS && !StringUtils.isPhone(guest.mobile)) {
                showErrorDialog(activity, guest.userName + "：" + activity.getString(R.string.input_phone_error));
                return false;
            }
        }
        return true;
    }

    /** The contact of an order needs a name and a valid mobile number. */
    public static boolean checkContact(Activity activity, ContactModel contact) {
        // A null contact, also a null entry in the list given to checkContacts, shows the same
        // message as an empty list.
        if (contact == null) {
            showErrorDialog(activity, activity.getString(R.string.select_contacts));
            return false;
        }
        if (StringUtils.isEmpty(contact.userName)) {
            showErrorDialog(activity, activity.getString(R.string.tip_input_name));
            return false;
        }
        if (!StringUtils.isPhone(contact.mobilephone)) {
            showErrorDialog(activity, activity.getString(R.string.input_phone_error));
            return false;
        }
        return true;
    }

    /** At least one contact, each as checkContact requires. */
    public static boolean checkContacts(Activity activity, ArrayList<ContactModel> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            showErrorDialog(activity, activity.getString(R.string.select_contacts));
            return false;
        }
        for (ContactModel contact : contacts) {
            // checkContact has already shown the message, so this loop only stops at the first bad
            // contact.
            if (!checkContact(activity, contact)) {
                return false;
            }
        }
        return true;
    }
}
