/*
 * Completion listener for the task that stops a CastRemoteDisplayLocalService's remote display. On
 * success or failure it passes a status message to the service's zzdv. On failure it also sends an
 * error Status to the Callbacks held in zzepa, if any are set.
 */
package com.google.android.gms.cast;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class zzaa implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService service;

    zzaa(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.service = castRemoteDisplayLocalService;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task) {
        if (task.isSuccessful()) {
            this.service.zzdv("remote display stopped");
        } else {
            this.service.zzdv("Unable to stop the remote display, result unsuccessful");
            if (this.service.zzepa.get() != null) {
                ((CastRemoteDisplayLocalService.Callbacks) this.service.zzepa.get()).onRemoteDisplaySessionError(new Status(2202));
            }
        }
        // This runs on both the success and the failure path, after the messages and the error
        // callback.
        CastRemoteDisplayLocalService.access$5100(this.service, null);
    }
}
