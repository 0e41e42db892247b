/*
 * Records microphone audio as 16-bit mono PCM, appends it to a file on a background thread, and
 * reads or sets the music stream volume. init builds an AudioRecord for the sample rate and path.
 * start begins recording and spawns a thread running writeToFile. stop clears the shared volatile
 * mRecording flag, waits for that thread, then stops and releases the recorder. Calls must come in
 * the order init, start, stop, and recording again after stop needs a new init. The volume methods
 * fetch the AudioManager from the activity given to setCurrentActivity, so that must be set first.
 */
package com.game.core;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Process-wide singleton that records 16-bit mono PCM from the microphone into a file.
 */
public class AudioRecorder {
    private static AudioRecorder instance;
    private Activity mActivity;
    private AudioRecord mAudioRecord;
    private int mBufferSize;
    private String mPath;
    private Thread mThread;
    private volatile boolean mRecording = false;

    public static AudioRecorder getInstance() {
        if (instance == null)
            instance = new AudioRecorder();
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        mActivity = activity;
    }

    public boolean init(int sampleRate, String path) {
        mPath = path;
        // For a sample rate the device does not support this is a negative error value, which the
        // AudioRecord constructor then rejects by throwing.
        mBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, mBufferSize);
        // False when the recorder could not be set up; start would then fail, since an
        // uninitialised AudioRecord refuses to start recording.
        return mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED;
    }

    public boolean start() {
        mAudioRecord.startRecording();
        // The flag comes from the recorder's actual state, so a start that did not take returns
        // false and spawns no writer thread.
        mRecording = mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        if (mRecording) {
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    writeToFile();
                }
            });
            mThread.start();
        }
        return mRecording;
    }

    // Appends what the recorder delivers to the file until stop()
    private void writeToFile() {
        byte[] buf = new byte[mBufferSize];
        try {
            // Opened for appending, so a second recording to the same path is added after the
            // first rather than replacing it.
            FileOutputStream out = new FileOutputStream(mPath, true);
            // Checked once per read, so after stop clears the flag the loop ends after at most one
            // more buffer.
            while (mRecording) {
                int len = mAudioRecord.read(buf, 0, buf.length);
                // A negative len is an error code from read and is skipped while the loop keeps
                // reading.
                if (len > 0)
                    out.write(buf, 0, len);
            }
            out.close();
        } catch (IOException e) {
            Log.e("AudioRecorder", "write failed: " + mPath, e);
        }
    }

    public void stop() {
        // The flag must be cleared before join, or the writer would never leave its loop. The
        // recorder is stopped and released only after join, so the thread never reads from a
        // released recorder.
        mRecording = false;
        try {
            mThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt status; the recorder is still stopped and released below.
            Thread.currentThread().interrupt();
        }
        mAudioRecord.stop();
        mAudioRecord.release();
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void setVolume(int volume) {
        getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public int getVolume() {
        return getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private AudioManager getAudioManager() {
        return (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
    }
}
