/*
 * Relays Android service bind events to native code, passing the binder on connect and signalling
 * disconnects without arguments.
 */
package quarovo.chaos;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ChaosAndroidServiceConnection implements ServiceConnection {
	// Accessed from native code only
	long ChaosCharge;
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		ConnectCallback(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		DisconnectCallback();
	}

	/**
	 * The native library must be loaded before any binding, or these calls throw
	 * UnsatisfiedLinkError.
	 */
	native void ConnectCallback(IBinder service);
	native void DisconnectCallback();
	
}
