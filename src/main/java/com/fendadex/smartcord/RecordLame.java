/*
 * Static entry points into native code, configured by init with input and output sample rates,
 * output channel count and bitrate, then given left and right short sample arrays through encode,
 * with flush and close as the remaining calls.
 */
package com.fendadex.smartcord;

public class RecordLame {

    /**
     * Delegates to the native five-argument overload, filling in a quality value of 5.
     */
    public static void init(int inSamplerate,
                            int outChannel,
                            int outSamplerate,
                            int outBitrate) {
        init(inSamplerate, outChannel, outSamplerate, outBitrate, 5);

    }

    public native static void init(int inSamplerate,
                                   int outChannel,
                                   int outSamplerate,
                                   int outBitrate,
                                   int quality);

    public native static int encode(short[] buffer_l, short[] buffer_r, int samples,
                                    byte[] mp3buf);

    public native static int flush(byte[] mp3buf);

    public native static void close();

}
