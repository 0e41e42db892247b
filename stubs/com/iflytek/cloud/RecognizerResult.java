// Stand-in for the cloud speech service's result: one sentence as JSON, its number under "sn", "ls"
// true on the last, and its words under "ws", each a "cw" list of {"w": word}.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
