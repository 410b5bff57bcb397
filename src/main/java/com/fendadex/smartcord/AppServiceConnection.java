/*
 * Starts ServiceRecordPlayer, binds to it 1500 ms later, and hands out the IRecordPlayer received
 * on connection. The player is held only between onServiceConnected and onServiceDisconnected, so
 * getService returns null before the first connection arrives. mIsBound records that a bind was
 * requested, and StopService stops the player before unbinding.
 */
package com.fendadex.smartcord;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

public class AppServiceConnection implements ServiceConnection {

    /**
     * Set as soon as bindService is requested, not when the connection arrives; UnBindService and
     * StopService act only while it is true.
     */
    private boolean mIsBound = false;
    private Context _context;
    private IRecordPlayer recordPlayer = null;

    public AppServiceConnection(Context context) {
        _context = context;
    }

    /**
     * Null until onServiceConnected runs and again after a disconnect.
     */
    public IRecordPlayer getService() {
        if (recordPlayer != null)
            return recordPlayer;
        else
            return null;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The cast holds because ServiceRecordPlayer.onBind returns its IRecordBinder and the
        // binding is in the same process.
        recordPlayer = ((ServiceRecordPlayer.IRecordBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Android keeps the binding after a disconnect, so mIsBound stays true.
        recordPlayer = null;
        Toast.makeText(_context, "Disconnect Service", Toast.LENGTH_SHORT).show();
    }

    public void BindService() {
        // BIND_AUTO_CREATE creates the service if it is not already running.
        _context.bindService(new Intent(_context, ServiceRecordPlayer.class), this,
                Context.BIND_AUTO_CREATE);
        mIsBound = true;
    }

    public void UnBindService() {
        if (mIsBound) {
            _context.unbindService(this);
            mIsBound = false;
        }
    }

    /**
     * new Handler() needs a Looper on the calling thread, so this must be called from a thread
     * such as the main thread.
     */
    public void StartService() {
        _context.startService(new Intent(_context, ServiceRecordPlayer.class));

        // Bind after a short delay to give the service time to start
        Handler handler = new Handler();
        // A StopService call within these 1500 ms does nothing, because mIsBound is still false,
        // and the bind below still runs afterwards.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BindService();
            }
        }, 1500);
    }

    public void StopService() {
        if (mIsBound) {
            // Null while binding is still pending or after the service disconnected.
            if (recordPlayer != null)
                recordPlayer.stopService();
            UnBindService();
        }
    }
}
