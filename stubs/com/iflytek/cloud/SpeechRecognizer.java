// Stand-in for the cloud speech service's recognizer, which can't be had here: it hands the audio
// written between startListening and stopListening (16 kHz 16-bit mono PCM) to Sphinx4's offline US
// English recognizer, and reports each hypothesis to the listener as a RecognizerResult, the last one
// marked. It works synchronously: the listener is called before stopListening returns.
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import edu.cmu.sphinx.api.Configuration;
import edu.cmu.sphinx.api.SpeechResult;
import edu.cmu.sphinx.api.StreamSpeechRecognizer;

public class SpeechRecognizer {
    /** The code that onError reports when Sphinx4 fails. */
    public static final int ERROR_RECOGNIZE = 1;
    private static final String MODELS = "resource:/edu/cmu/sphinx/models/en-us/";

    private RecognizerListener listener;
    private ByteArrayOutputStream audio;

    /**
     * The context is ignored and no init listener is taken, unlike the service's createRecognizer,
     * which takes one.
     */
    public static SpeechRecognizer createRecognizer(Context context) {
        return new SpeechRecognizer();
    }

    /**
     * Returns nothing here, while the service's startListening returns an error code.
     */
    public void startListening(RecognizerListener listener) {
        this.listener = listener;
        audio = new ByteArrayOutputStream();
    }

    public void writeAudio(byte[] buffer, int offset, int length) {
        audio.write(buffer, offset, length);
    }

    public void stopListening() {
        List<String> hypotheses = new ArrayList<String>();
        try {
            Configuration configuration = new Configuration();
            configuration.setAcousticModelPath(MODELS + "en-us");
            configuration.setDictionaryPath(MODELS + "cmudict-en-us.dict");
            configuration.setLanguageModelPath(MODELS + "en-us.lm.bin");
            // A new recognizer each request: one whose first buffer held no speech never recognises again.
            StreamSpeechRecognizer recognizer = new StreamSpeechRecognizer(configuration);
            recognizer.startRecognition(new ByteArrayInputStream(audio.toByteArray()));
            SpeechResult result;
            while ((result = recognizer.getResult()) != null)
                hypotheses.add(result.getHypothesis());
            recognizer.stopRecognition();
            if (hypotheses.isEmpty())
                hypotheses.add("");

            String separator = "";
            for (int sn = 1; sn <= hypotheses.size(); sn++) {
                JSONArray ws = new JSONArray();
                for (String word : hypotheses.get(sn - 1).trim().split("\\s+")) {
                    if (word.isEmpty())
                        continue;
                    // Words carry their spaces, since the listener joins them without a separator.
                    ws.put(new JSONObject().put("cw",
                            new JSONArray().put(new JSONObject().put("w", separator + word))));
                    separator = " ";
                }
                boolean last = sn == hypotheses.size();
                JSONObject json = new JSONObject().put("sn", sn).put("ls", last).put("ws", ws);
                listener.onResult(new RecognizerResult(json.toString()), last);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(new SpeechError(ERROR_RECOGNIZE));
        }
    }
}
