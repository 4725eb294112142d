/*
 * Runs a background thread that keeps trying to initialize the model's connection, then sleeps for
 * the timeout. Once pollSimpleStatus turns polling on, each successful initialization also
 * refreshes the simple status and notifies the listener. start stops any live thread before
 * creating a new one, and stop interrupts it. doPolling and listener are volatile because callers
 * write them while the refresh thread reads them.
 */
package com.draratro.promobile.wsm;

import android.content.Context;

public class ConnectionRefresher {
	private static final String TAG = "ConnectionRefresher";
	
	private static final int DEFAULT_TIMEOUT_MS = 2000;
	private final DWXModel dwxModel;
	private final Context context;
	private long timeout = DEFAULT_TIMEOUT_MS;
	private Thread refreshThread;
	private volatile ConnectionRefresherListener listener;
    private volatile boolean doPolling = false;
	
	public interface ConnectionRefresherListener{
		public void onUpdateSimpleStatus();
	}
	
	/**
	 * With the default 2000 ms timeout, the model's initializing duration becomes 1600 ms; a later
	 * setTimeout does not change it.
	 */
	public ConnectionRefresher(DWXModel model, Context context){
		dwxModel = model;
		this.context = context;
		// Keep the minimum re-initialising interval below the refresh period
		dwxModel.setInitializingDuration((long)(timeout * 0.8));
	}
	
	public void start(){
		stopIfRunning();
		refreshThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while( ! Thread.currentThread().isInterrupted() ){
					if (dwxModel.initializeConnection(context)) {
                        if ( doPolling ) {
                            dwxModel.updateSimpleStatus();
                            // Read once, as pollSimpleStatus may clear it from another thread.
                            final ConnectionRefresherListener listener = ConnectionRefresher.this.listener;
                            if (listener != null) {
                                listener.onUpdateSimpleStatus();
                            }
                        }
                    }
					try {
						Thread.sleep( timeout );
					} catch (InterruptedException e) {
						// The exception clears the interrupt flag, so setting it again lets the
						// while condition see it and end the thread.
						Thread.currentThread().interrupt();
					}
				}
			}
		});
		refreshThread.start();
	}
	
	public void stop(){
		if( refreshThread != null ){
			refreshThread.interrupt();
		}
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public boolean isRunning(){
		if( refreshThread == null ){
			return false;
		} else {
			return refreshThread.isAlive();
		}
	}
	
	public void stopIfRunning(){
		if( isRunning() ){
			stop();
		}
	}
	
	public void pollSimpleStatus( boolean doPolling, ConnectionRefresherListener listener ) {
        this.doPolling = doPolling;
		this.listener = listener;
	}
}
