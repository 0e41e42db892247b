package com.game.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Process-wide singleton holding the state of the latest recognition request.
 */
public class Speech {
    private static Speech instance;
    Context mContext = null;

    public static Speech getInstance() {
        if (instance == null)
            instance = new Speech();
        return instance;
    }

    /**
     * A LinkedHashMap, so entries keep their insertion order.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    protected String fullText = "";

    private String key = "";

    public void init(Activity activity) {
        Log.v("cocos2dx", "正在启动语音识别服务");
        // Keeps the application context, so the singleton does not hold on to the activity.
        mContext = activity.getApplicationContext();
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
            // Read failures reach Lua with code -1.
            sendMessage(-1, "识别失败,错误码：读取文件失败");
        }
    }

    public void speechRecognize(String key, byte[] buf) {
        // Each request discards the previous results and text.
        mIatResults.clear();
        fullText = "";

        this.key = key;


    }


    private void sendMessage(int retCode, String msg) {
        // retCode travels as the Lua callback's id argument.
        GameHelper.callLuaFunction("callBackSpeech", retCode, msg);
    }
}
