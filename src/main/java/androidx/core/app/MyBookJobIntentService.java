/*
 * Wraps each work item handed out by the base service's queue so that both taking work and
 * finishing it tolerate failures. The class sits in the androidx.core.app package so it can
 * override dequeueWork, which the base class does not make public. A failure on either path is
 * logged under one tag and dropped, and a failed dequeue reports null as though no work were left.
 */
package androidx.core.app;

import android.content.Intent;
import android.util.Log;

/**
 * JobIntentService that logs and swallows exceptions raised while dequeuing or completing work.
 */
public abstract class MyBookJobIntentService extends JobIntentService {
    private final String TAG = "MyBookJobIntentService";

    /**
     * Only complete() is guarded; getIntent() forwards to the wrapped item unchanged.
     */
    private class GenericWorkItemWrapper implements JobIntentService.GenericWorkItem {
        private final JobIntentService.GenericWorkItem mWork;

        GenericWorkItemWrapper(JobIntentService.GenericWorkItem genericWorkItem) {
            this.mWork = genericWorkItem;
        }

        @Override
        public Intent getIntent() {
            return this.mWork.getIntent();
        }

        @Override
        public void complete() {
            try {
                this.mWork.complete();
            } catch (Exception e) {
                // Some exceptions carry no message, so the log falls back to toString(), which
                // also names the exception class.
                String message = e.getMessage();
                if (message != null) {
                    Log.w(MyBookJobIntentService.this.TAG, "Exception in GenericWorkItem.complete(): " + message);
                } else {
                    Log.w(MyBookJobIntentService.this.TAG, "Exception in GenericWorkItem.complete(): " + e.toString());
                }
            }
        }
    }

    @Override
    JobIntentService.GenericWorkItem dequeueWork() {
        try {
            JobIntentService.GenericWorkItem dequeueWork = super.dequeueWork();
            if (dequeueWork != null) {
                return new GenericWorkItemWrapper(dequeueWork);
            }
            // A null from the base queue passes through unwrapped, so callers still see the
            // empty-queue signal.
            return null;
        } catch (Exception e) {
            String message = e.getMessage();
            if (message != null) {
                Log.w(this.TAG, message);
                return null;
            }
            Log.w(this.TAG, e.toString());
            return null;
        }
    }
}
