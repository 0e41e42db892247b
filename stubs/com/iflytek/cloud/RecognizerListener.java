// Stand-in for the cloud speech service's listener, which can't be had here: the two callbacks that
// SpeechRecognizer (the stand-in beside this file) makes.
package com.iflytek.cloud;

/**
 * Only onResult and onError here; the service's listener also has volume, begin-of-speech,
 * end-of-speech and event callbacks.
 */
public interface RecognizerListener {

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);
}
