/*
 * Tests ServiceRecordPlayer through the local broadcasts it listens for. ACTION_RECORD with
 * MODE_START true starts recording and false stops it. A finished recording is announced with
 * ACTION_RECORD_SUCCESS carrying the file path. The microphone is Robolectric's AudioRecord
 * source, fed a sine tone. The static helpers are public, so other tests can reuse the paced
 * source, the MP3 header check and the wall-clock pause. Each test sets the source, and tearDown
 * destroys the service and clears the source.
 */
package com.fendadex.smartcord;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.aldevel.mypsychic.BackendTestRunner;
import com.aldevel.mypsychic.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ServiceRecordPlayer driven by its ACTION_RECORD broadcasts, with the microphone played by Robolectric's AudioRecord source.
 */
@RunWith(BackendTestRunner.class)
public class ServiceRecordPlayerTest {
    /**
     * Kept in a field so tearDown can destroy whatever service the test created; it is set to null
     * once a test destroys it itself.
     */
    private ServiceController<ServiceRecordPlayer> service;

    /** A microphone that delivers a 440 Hz tone at about eight times real time. */
    public static ShadowAudioRecord.AudioRecordSource pacedMicrophone() {
        return new ShadowAudioRecord.AudioRecordSource() {
            private int sample;

            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    // At 8000 samples a second, n samples take n/8 ms of real time, and sleeping
                    // n/64 ms delivers them eight times faster. For example, 1024 samples sleep 16
                    // ms for 128 ms of audio.
                    Thread.sleep(sizeInShorts / 64);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                for (int i = 0; i < sizeInShorts; i++) {
                    // The sample counter lives across calls, so the tone's phase runs on from one
                    // read to the next; an amplitude of 8000 stays well inside the short range.
                    audioData[offsetInShorts + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample++ / 8000));
                }
                // Every request is filled in full, so the recorder never sees a short read.
                return sizeInShorts;
            }
        };
    }

    /** True when the file starts like an MP3: an ID3 tag or an MPEG audio frame sync. */
    public static boolean isMp3(byte[] data) {
        // A file passes if it starts with the bytes "ID3", or if its first 11 bits are all set:
        // 0xFF in the first byte and the top three bits of the second, the MPEG frame sync.
        return data.length > 0 && (new String(data, 0, Math.min(3, data.length)).equals("ID3")
                || data.length > 1 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xE0) == 0xE0);
    }

    /**
     * The wait runs on the wall clock, because recording happens on real threads, not on the
     * looper.
     */
    public static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        TestSupport.waitFor(() -> System.currentTimeMillis() >= end);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        // The custom source is cleared so later tests get Robolectric's default microphone.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordsAnMp3BetweenStartAndStop() throws Exception {
        ShadowAudioRecord.setSource(pacedMicrophone());
        service = Robolectric.buildService(ServiceRecordPlayer.class).create();
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
        List<String> recorded = new CopyOnWriteArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                recorded.add(intent.getStringExtra("data"));
            }
        };
        broadcasts.registerReceiver(receiver, new IntentFilter(ServiceRecordPlayer.ACTION_RECORD_SUCCESS));

        // A stop with no recording running must not announce a file.
        broadcasts.sendBroadcast(new Intent(ServiceRecordPlayer.ACTION_RECORD).putExtra("MODE_START", false));
        pause(50);
        assertTrue(recorded.isEmpty());

        broadcasts.sendBroadcast(new Intent(ServiceRecordPlayer.ACTION_RECORD).putExtra("MODE_START", true));
        // About 300 ms of wall time gives roughly 2.4 s of paced audio to encode.
        pause(300);
        broadcasts.sendBroadcast(new Intent(ServiceRecordPlayer.ACTION_RECORD).putExtra("MODE_START", false));
        TestSupport.waitFor(() -> !recorded.isEmpty());
        broadcasts.unregisterReceiver(receiver);

        assertEquals(1, recorded.size());
        File file = new File(recorded.get(0));
        // The file lies under MyPsychic/record and is named SR_ with an eight-digit and a
        // six-digit group, ending in .mp3.
        assertTrue(file.getPath(), file.getPath().matches(".*/MyPsychic/record/SR_\\d{8}_\\d{6}\\.mp3"));
        assertTrue(isMp3(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void stopBeforeConnectingAndDestroyWhileRecordingLeaveNoNotificationUpdates() {
        ShadowAudioRecord.setSource(pacedMicrophone());
        Application application = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(ServiceRecordPlayer.class).create();
        // Registering the created service's binder makes bindService from AppServiceConnection
        // connect to this instance.
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, ServiceRecordPlayer.class), service.get().onBind(null));
        AppServiceConnection connection = new AppServiceConnection(application);
        connection.BindService();
        // The stop follows the bind at once, before the connection callback has run, which is the
        // case this test covers.
        connection.StopService();

        LocalBroadcastManager.getInstance(application).sendBroadcast(
                new Intent(ServiceRecordPlayer.ACTION_RECORD).putExtra("MODE_START", true));
        pause(300);
        ShadowService shadow = shadowOf(service.get());
        // Recording puts the service in the foreground with a notification.
        assertNotNull(shadow.getLastForegroundNotification());
        service.destroy();
        service = null;
        // Three seconds of looper time lets any delayed notification updates run; after destroy,
        // none may bring the notification back.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadow.getLastForegroundNotification());
    }
}
