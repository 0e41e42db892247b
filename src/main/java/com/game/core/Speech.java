/*
 * Runs speech recognition on a cloud SpeechRecognizer and reports the text to the game's scripts.
 * init creates the recognizer and must run before any recognition. Each request clears the
 * previous results, stores its key and sends the whole audio buffer in one start, write and stop
 * cycle. The listener collects partial results in order, and on the last one sends the joined text
 * with code 0 through GameHelper.callLuaFunction("callBackSpeech"); failures send a nonzero code.
 */
package com.game.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Speech {
    private static Speech instance;
    Context mContext = null;

    public static Speech getInstance() {
        if (instance == null)
            instance = new Speech();
        return instance;
    }

    /**
     * The LinkedHashMap keeps insertion order, so sentences join in arrival order. A repeated "sn"
     * replaces its text but keeps its original position.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    protected String fullText = "";

    private String key = "";

    private SpeechRecognizer mIat;

    public void init(Activity activity) {
        Log.v("cocos2dx", "正在启动语音识别服务");
        mContext = activity.getApplicationContext();
        mIat = SpeechRecognizer.createRecognizer(mContext);
    }

    public void speechRecognizeFile(String key, String filePath) {
        try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(filePath));
            int len = in.available();
            byte[] buf = new byte[len];
            in.read(buf);
            in.close();

            Log.v("cocos2dx", "data_length==" + len + "===");
            speechRecognize(key, buf);
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure is reported through the same callback with code -1.
            sendMessage(-1, "识别失败,错误码：读取文件失败");
        }
    }

    public void speechRecognize(String key, byte[] buf) {
        mIatResults.clear();
        fullText = "";

        this.key = key;

        // stopListening marks the end of the audio. Results arrive later in mRecognizerListener.
        mIat.startListening(mRecognizerListener);
        mIat.writeAudio(buf, 0, buf.length);
        mIat.stopListening();
    }

    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            try {
                JSONObject result = new JSONObject(results.getResultString());
                JSONArray words = result.getJSONArray("ws");
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < words.length(); i++) {
                    // Takes the first candidate of each word: a "ws" of
                    // [{cw:[{w:"hel"}]},{cw:[{w:"lo"}]}] gives "hello".
                    text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
                }
                mIatResults.put(result.getString("sn"), text.toString());
                if (isLast) {
                    StringBuilder all = new StringBuilder();
                    for (String sentence : mIatResults.values()) {
                        all.append(sentence);
                    }
                    fullText = all.toString();
                    // Sends a payload such as {"key":"k1","text":"hello"} with code 0.
                    sendMessage(0, new JSONObject().put("key", key).put("text", fullText).toString());
                }
            } catch (JSONException e) {
                // A malformed result is only printed, and no callback is sent for it.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SpeechError error) {
            // The recognizer's error code goes out as the return code, so the script can tell
            // failure apart from success (0).
            sendMessage(error.getErrorCode(), "识别失败,错误码：" + error.getErrorCode());
        }
    };


    private void sendMessage(int retCode, String msg) {
        GameHelper.callLuaFunction("callBackSpeech", retCode, msg);
    }
}
