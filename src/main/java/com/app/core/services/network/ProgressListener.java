/*
 * Callback that receives the bytes read so far, the total content length, and a done flag.
 */
package com.app.core.services.network;

public interface ProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}
