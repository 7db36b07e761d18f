/*
 * Two plain fields with no Gson annotations; both stay null until assigned.
 */
package com.quarovio.android.business.account;

import java.io.Serializable;

/**
 * A province, city or district row read from the local database.
 */
public class MyListItem implements Serializable {

    public String name;

    public String code;
}
