/*
 * Asks the common business helper for the current app version for the application's channel and
 * returns the observable without subscribing.
 */
package com.quarovio.android.user.viewModel;

import com.quarovio.android.MiutripApplication;
import com.quarovio.android.business.comm.GetAppVersionResponse;
import com.quarovio.android.common.helper.CommonBusinessHelper;

import rx.Observable;

public class UserSettingsViewModel {

  public Observable<GetAppVersionResponse> getVersion() {
    return CommonBusinessHelper.getAppVersion(MiutripApplication.APP_CHANNEL);
  }
}
