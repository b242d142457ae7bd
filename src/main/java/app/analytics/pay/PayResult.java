package app.analytics.pay;

import java.util.Map;

/**
 * The map Alipay's PayTask.payV2 returns: "resultStatus" (9000 paid, 8000 / 6004 still being
 * processed, 6001 cancelled by the user, anything else failed), "result" (the signed reply) and
 * "memo" (a message for the user). parseResult copies them into the fields.
 */
public class PayResult {

    public final Map<String, String> rawResult;

    public String resultStatus;
    public String result;
    public String memo;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    /**
     * A null map or a missing key leaves the field null.
     */
    public void parseResult() {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
