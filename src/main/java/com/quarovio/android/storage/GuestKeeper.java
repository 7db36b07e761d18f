/*
 * Process-wide holder for the current booking's traveller list, the person booking and a policy
 * flag; one instance is created lazily when getInstance first loads the nested holder class.
 */
package com.quarovio.android.storage;

import com.quarovio.android.business.account.PersonModel;

import java.util.ArrayList;

/**
 * The travellers chosen for the booking in progress, the person booking, and whether the choice
 * keeps to the travel policy.
 */
public class GuestKeeper {
    public ArrayList<PersonModel> guests = new ArrayList<>();
    public PersonModel executor;
    public boolean isLegal = true;

    private GuestKeeper() {
    }

    public static GuestKeeper getInstance() {
        return Singleton.instance;
    }

    /**
     * Loading this class on the first getInstance call builds the single instance once.
     */
    private static final class Singleton {
        public static final GuestKeeper instance = new GuestKeeper();
    }

    /**
     * Starts a new guest list rather than emptying the old one, which callers may still hold.
     */
    public void clear() {
        guests = new ArrayList<>();
        executor = null;
        isLegal = true;
    }
}
