// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which no registry serves. Billing
// stays in force: with no payment service here, every payment answers unpaid (resultStatus 4000),
// unless a test has set the answer itself with setResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays an order string through Alipay; must be called off the main thread.
 */
public class PayTask {
    public static final String UNPAID = "resultStatus={4000};memo={支付宝服务不可用};result={}";
    private static volatile String result = UNPAID;

    public PayTask(Activity activity) {
    }

    /** Returns the raw result string: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Returns at once and ignores both arguments, while the Alipay SDK blocks its calling
        // thread while it shows its payment screen.
        return result;
    }

    /** For tests only: the answer of the following payments (null restores UNPAID). */
    public static void setResultForTest(String answer) {
        result = answer == null ? UNPAID : answer;
    }
}
