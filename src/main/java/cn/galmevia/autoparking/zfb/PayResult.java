package cn.galmevia.autoparking.zfb;

/**
 * Splits the string PayTask.pay returns, e.g.
 * "resultStatus={9000};memo={};result={partner=...&success=\"true\"...}", into its parts.
 * resultStatus "9000" means the payment succeeded.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * Text between "key={" and the "}" that closes it (the one before the next ";" or the end).
     * Returns null when the key is absent.
     */
    private static String getValue(String rawResult, String key) {
        String prefix = key + "={";
        int start = rawResult.startsWith(prefix) ? 0 : rawResult.indexOf(";" + prefix);
        if (start < 0) {
            return null;
        }
        start = rawResult.indexOf(prefix, start) + prefix.length();
        int end = rawResult.indexOf("};", start);
        if (end < 0) {
            end = rawResult.lastIndexOf("}");
        }
        return end < start ? null : rawResult.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
