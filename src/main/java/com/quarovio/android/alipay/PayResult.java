/*
 * Splits the raw string on ';' and keeps the four known keys. Every field stays null when the
 * input is null or a key is absent, and a repeated key keeps its last value.
 */
package com.quarovio.android.alipay;

/**
 * Reads the parts of an Alipay result string such as
 * "resultStatus={9000};memo={};result={...};orderId={...}".
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String orderId;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            int start = part.indexOf("={");
            // Parts without '={' or a closing brace are skipped. A value that itself holds ';'
            // gets split, so its pieces fail this check.
            if (start < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, start);
            // For resultStatus={9000}, start is 12 and the value is the text from index 14 up to
            // the last brace: 9000.
            String value = part.substring(start + 2, part.length() - 1);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            } else if (key.equals("memo")) {
                memo = value;
            } else if (key.equals("orderId")) {
                orderId = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getOrderId() {
        return orderId;
    }
}
