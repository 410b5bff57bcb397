/*
 * Commands of the recording service: start or stop the service itself, and start or stop a
 * recording.
 */
package com.fendadex.smartcord;

public interface IRecordPlayer {

    public void startService();

    public void stopService();

    public void startRecord();

    public void stopRecord();

}
