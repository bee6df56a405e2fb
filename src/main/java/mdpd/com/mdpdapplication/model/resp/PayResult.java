/*
 * Holds three values, resultStatus, result and memo, taken either from a string map by the map
 * constructor or set one by one through setters.
 */
package mdpd.com.mdpdapplication.model.resp;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public PayResult() {
    }

    public PayResult(Map<String, String> rawResult) {

        // A null map leaves all three fields null instead of throwing.
        if (rawResult == null) {
            return;
        }

        // Keys are matched by exact text. Keys other than the three named ones are ignored, and a
        // missing key leaves its field null.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }


}
