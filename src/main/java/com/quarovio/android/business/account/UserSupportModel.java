package com.quarovio.android.business.account;

import java.io.Serializable;

/**
 * One function the account may use.
 */
public class UserSupportModel implements Serializable {
}
