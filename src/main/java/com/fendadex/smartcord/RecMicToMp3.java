package com.fendadex.smartcord;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Process;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records mono 16-bit PCM from the microphone on a background thread and encodes it to an MP3
 * file through RecordLame. The file is complete once stop() returns.
 */
public class RecMicToMp3 {
    private static final String TAG = RecMicToMp3.class.getSimpleName();

    static {
        System.loadLibrary("smartcordlame");
    }

    private final String mFilePath;
    private final int mSampleRate;
    private volatile boolean mIsRecording = false;
    private Thread mThread;
    private Handler mHandler;

    public RecMicToMp3(String filePath, int sampleRate) {
        mFilePath = filePath;
        mSampleRate = sampleRate;
    }

    /**
     * Kept for the caller; no recording event is posted to it.
     */
    public void setHandle(Handler handler) {
        mHandler = handler;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    public void start() {
        if (mIsRecording) {
            return;
        }
        // Set before the thread runs, so a stop() right after start() still ends this recording.
        mIsRecording = true;
        mThread = new Thread(this::record, "RecMicToMp3");
        mThread.start();
    }

    /**
     * Ends the recording and waits until the encoder has flushed and closed the file.
     */
    public void stop() {
        mIsRecording = false;
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
    }

    private void record() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

        int minBufferSize = AudioRecord.getMinBufferSize(mSampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        if (minBufferSize < 0) {
            Log.e(TAG, "Unsupported recording parameters: " + minBufferSize);
            mIsRecording = false;
            return;
        }
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2);
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "Microphone unavailable");
            audioRecord.release();
            mIsRecording = false;
            return;
        }

        // 16-bit samples: minBufferSize bytes hold minBufferSize / 2 samples. LAME needs at most
        // 1.25 * samples + 7200 bytes of output per call.
        short[] buffer = new short[minBufferSize / 2];
        byte[] mp3buf = new byte[(int) (7200 + buffer.length * 1.25)];

        RecordLame.init(mSampleRate, 1, mSampleRate, 32);
        try (FileOutputStream output = new FileOutputStream(mFilePath)) {
            audioRecord.startRecording();
            while (mIsRecording) {
                int readSize = audioRecord.read(buffer, 0, buffer.length);
                if (readSize < 0) {
                    Log.e(TAG, "Microphone read failed: " + readSize);
                    break;
                }
                if (readSize > 0) {
                    int encoded = RecordLame.encode(buffer, buffer, readSize, mp3buf);
                    if (encoded < 0) {
                        Log.e(TAG, "Encoding failed: " + encoded);
                        break;
                    }
                    output.write(mp3buf, 0, encoded);
                }
            }
            int flushed = RecordLame.flush(mp3buf);
            if (flushed > 0) {
                output.write(mp3buf, 0, flushed);
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot write " + mFilePath, e);
        } finally {
            audioRecord.stop();
            audioRecord.release();
            RecordLame.close();
            mIsRecording = false;
        }
    }
}
