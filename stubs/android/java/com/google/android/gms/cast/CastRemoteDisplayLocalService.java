/*
 * Stand-in for the Play Services cast class CastRemoteDisplayLocalService, needed only so that
 * src/main/java/com/google/android/gms/cast/zzaa.java compiles (play-services-cast is not on the
 * class path: its own zzaa would clash). It holds just the members zzaa calls.
 */
package com.google.android.gms.cast;

import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;

public class CastRemoteDisplayLocalService {
    private static final String TAG = "CastRemoteDisplay";

    public interface Callbacks {
        void onRemoteDisplaySessionError(Status status);
    }

    /** Callbacks of the current session; empty when none is registered. */
    WeakReference<Callbacks> zzepa = new WeakReference<>(null);

    /** Display of the current session; cleared when the remote display stops. */
    private Object display;

    /** Logs a message about the session. */
    void zzdv(String mensaje) {
        Log.d(TAG, mensaje);
    }

    /** Sets the display of the session (null once it has stopped). */
    static void access$5100(CastRemoteDisplayLocalService servicio, Object display) {
        servicio.display = display;
    }
}
