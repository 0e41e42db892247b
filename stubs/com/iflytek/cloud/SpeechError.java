// Stand-in for the cloud speech service's error: the code of a failed recognition.
package com.iflytek.cloud;

/**
 * Carries only a code here; the service's error also gives a text through getErrorDescription.
 */
public class SpeechError {
    private final int errorCode;

    public SpeechError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
