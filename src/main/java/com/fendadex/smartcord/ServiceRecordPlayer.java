/*
 * Records the microphone into timestamped mp3 files under MyPsychic/record on external storage.
 * Recording is driven either by a local ACTION_RECORD broadcast, whose MODE_START extra picks
 * start or stop, or by bound clients through IRecordPlayer. startRecord sets the shared fields
 * recordName, fileRecord and mRecMicToMp3. The notification runnable then reads them every second
 * to keep a foreground notification showing the file's current duration. stopRecord halts that
 * loop and, if a recording was running, broadcasts ACTION_RECORD_SUCCESS with the file path.
 * onCreate must run first, since it creates the target directory and registers the receiver.
 */
package com.fendadex.smartcord;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.aldevel.mypsychic.R;
import com.aldevel.mypsychic.domains.main.MainActivity_;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ServiceRecordPlayer extends Service implements IRecordPlayer {

    /**
     * Returned from onBind, so clients in the same process reach this instance through getService.
     */
    private final IBinder mBinder = new IRecordBinder();
    /**
     * Local broadcast action; the boolean extra MODE_START chooses startRecord when true and
     * stopRecord otherwise.
     */
    public static final String ACTION_RECORD = "com.fendadex.smartcord.ServiceRecordPlayer.ACTION_RECORD";
    /**
     * Sent by stopRecord only when a recording was running, with the file path in the extra
     * "data".
     */
    public static final String ACTION_RECORD_SUCCESS = "com.fendadex.smartcord.ServiceRecordPlayer.ACTION_RECORD_SUCCESS";

    private File mDirectoryContent;
    /**
     * Replaced on every startRecord and null before the first one.
     */
    private RecMicToMp3 mRecMicToMp3;

    /**
     * Each refresh passes this same id to startForeground, so the one notification is replaced
     * instead of new ones being added.
     */
    private final int NOTIFICATION_ID = 12345;
    /**
     * A no-argument Handler built while the service is constructed, which Android does on the main
     * thread, so its callbacks run there.
     */
    private Handler mHandler = new Handler();
    /**
     * Reposts itself every 1000 ms until stopRecord or onDestroy removes it. Each run re-reads
     * recordName and fileRecord, so it follows whichever recording startRecord set last.
     */
    private Runnable runnableUpdateNotification = new Runnable() {
        @Override
        public void run() {
            startForeground(NOTIFICATION_ID, makeNotification(recordName, getTimeString(fileRecord)));
            mHandler.postDelayed(this, 1000);
        }
    };

    private String recordName;

    public class IRecordBinder extends Binder {
        public IRecordPlayer getService() {
            return ServiceRecordPlayer.this;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handlerMP3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    return;
            }
        }
    };

    /**
     * Reads the file's duration metadata in milliseconds and formats it as MM:SS, or HH:MM:SS when
     * there is at least one hour. Any exception, such as a missing duration reaching
     * Long.parseLong as null, leaves the result "-".
     */
    public String getTimeString(File file) {
        String time_String = "-";
        try {
            // load data file
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getPath());

            String timeString =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Released before parsing, so a parse failure below does not skip it.
            retriever.release();
            long milliSecond = Long.parseLong(timeString);
            long secondOriginal = milliSecond / 1000;
            long hours = secondOriginal / 3600;

            // Worked example: 3725000 ms gives 3725 s, so hours 1, minutes (3725-3600)/60 = 2 and
            // seconds 3725-3600-120 = 5, producing "01:02:05"; 65000 ms gives "01:05".
            long minutes = (secondOriginal - hours * 3600) / 60;
            long seconds = secondOriginal - (hours * 3600 + minutes * 60);
            String time = "";
            // The hours field appears only when non-zero and is padded to two digits below 10, so
            // 36000 s gives "10:00:00".
            if (hours != 0) {
                if (hours < 10) {
                    time += "0" + String.valueOf(hours);
                } else {
                    time += String.valueOf(hours);
                }
                time += ":";
            }
            if (minutes < 10) {
                time += "0" + String.valueOf(minutes);
            } else {
                time += String.valueOf(minutes);
            }
            time += ":";

            if (seconds < 10) {
                time += "0" + String.valueOf(seconds);
            } else {
                time += String.valueOf(seconds);
            }

            time_String = time;
        } catch (Exception ex) {

        }
        return time_String;
    }

    public ServiceRecordPlayer() {

    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after killing it, possibly with a null
        // intent, which this method does not read.
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with WakeLocker.release at the end of onDestroy.
        WakeLocker.acquire(this);

        mDirectoryContent =
                new File(Environment.getExternalStorageDirectory()
                        + "/MyPsychic/record/");
        if (!mDirectoryContent.exists()) {
            mDirectoryContent.mkdirs();
        }

        // Receives only ACTION_RECORD intents sent through LocalBroadcastManager, and onDestroy
        // unregisters the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver
                (ActionRecordBroadcastReceiver,
                        new IntentFilter(ServiceRecordPlayer.ACTION_RECORD));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (ActionRecordBroadcastReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(ActionRecordBroadcastReceiver);

        // A recording still running is stopped without sending the success broadcast.
        if (mRecMicToMp3 != null && mRecMicToMp3.isRecording()) {
            mRecMicToMp3.stop();
        }
        // Stops the notification updates, which would otherwise go on after the service is gone.
        mHandler.removeCallbacks(runnableUpdateNotification);
        System.gc();

        WakeLocker.release();
    }

    /**
     * The file of the latest recording, read by the notification runnable and by stopRecord's
     * success broadcast.
     */
    private File fileRecord;

    private BroadcastReceiver ActionRecordBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ServiceRecordPlayer.ACTION_RECORD)) {
                SharedPreferences sharedpreferences = context.getSharedPreferences
                        ("com.fendadex.smartcord.Checking", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // A missing MODE_START extra defaults to false, so a bare ACTION_RECORD stops
                // recording.
                boolean isMode = intent.getBooleanExtra("MODE_START", false);
                // Stores the last requested mode under IS_RECORDING in the shared preferences
                // before acting on it.
                editor.putBoolean("IS_RECORDING", isMode);
                Log.e("ERROR", "" + isMode);
                // commit writes synchronously, so the flag is saved before startRecord or
                // stopRecord runs.
                editor.commit();

                if (isMode)
                    startRecord();
                else
                    stopRecord();
            }
        }
    };

    @Override
    public void startService() {

    }

    @Override
    public void startRecord() {
        // The name has one-second resolution, so two starts within the same second target the same
        // path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        recordName = "SR_" + timeStamp + ".mp3";
        fileRecord = new File(mDirectoryContent, recordName);

        // A recording still running is ended, without a success broadcast, before it is replaced.
        if (mRecMicToMp3 != null && mRecMicToMp3.isRecording()) {
            mRecMicToMp3.stop();
        }
        mRecMicToMp3 = new RecMicToMp3(fileRecord.getPath(), 8000);

        // Set before start, so messages from the recorder reach handlerMP3 from the beginning.
        mRecMicToMp3.setHandle(handlerMP3);
        mRecMicToMp3.start();
        // Show the recording notification in the notification bar
        if (shouldShowNotification()) {
            // A delay of 0 queues the first refresh on the handler's thread rather than running it
            // inline; the runnable then repeats every second.
            mHandler.postDelayed(runnableUpdateNotification, 0);
        }
    }

    @Override
    public void stopRecord() {

        // With no recording running, nothing is broadcast, but the notification loop is still
        // removed and foreground state is left.
        if (mRecMicToMp3 != null && mRecMicToMp3.isRecording()) {
            mRecMicToMp3.stop();

            Intent intentSuccess = new Intent(ACTION_RECORD_SUCCESS);
            intentSuccess.putExtra("data", fileRecord.getPath());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentSuccess);
        }
        mHandler.removeCallbacks(runnableUpdateNotification);

        // Passing true also removes the notification that the refresh loop posted.
        stopForeground(true);
    }

    @Override
    public void stopService() {
        // Stops a running recording without the success broadcast, then stopSelf ends the started
        // state. onDestroy follows once no clients remain bound.
        if (mRecMicToMp3 != null && mRecMicToMp3.isRecording()) {
            mRecMicToMp3.stop();
        }
        stopSelf();
    }

    /**
     * Builds the fixed "Recording..." title with the file name as content info and the duration as
     * text. Tapping it opens MainActivity_ with NEW_TASK and SINGLE_TOP. Request code 0 with
     * FLAG_UPDATE_CURRENT makes each rebuild update one PendingIntent instead of creating another.
     */
    private Notification makeNotification(String strTitle, String strSubText) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentInfo(strTitle);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle("Recording...");
        builder.setContentText(strSubText);

        Intent iMain = new Intent(this, MainActivity_.class);
        iMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent mainPendingIntent = PendingIntent.getActivity(this, 0,
                iMain, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(mainPendingIntent);
        return builder.build();
    }

    /**
     * Always true, so startRecord always starts the notification loop.
     */
    private boolean shouldShowNotification() {

        return true;
    }
}
