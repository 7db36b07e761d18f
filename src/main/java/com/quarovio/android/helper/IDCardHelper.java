/*
 * Picks the identity document to preselect from a person's list.
 */
package com.quarovio.android.helper;

import com.quarovio.android.business.account.IDCardModel;

import java.util.ArrayList;

/**
 * Chooses among a person's identity documents.
 */
public class IDCardHelper {

    /**
     * The card marked default ("T"), or else the first one; the list must not be empty.
     */
    public IDCardModel defaultCard(ArrayList<IDCardModel> cards) {
        for (IDCardModel card : cards) {
            if ("T".equals(card.isDefault)) {
                return card;
            }
        }
        // With no default, this falls back to index 0, which throws IndexOutOfBoundsException on
        // an empty list.
        return cards.get(0);
    }
}
