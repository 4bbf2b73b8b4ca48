/*
 * Job service that sends a Message to a Messenger supplied through its start Intent each time a
 * scheduled job fires. onStartCommand stores the Messenger from the JOB_SCHEDULER_MSG_INCOMING
 * extra. onStartJob then calls sendMessage with what 1000, which sends only if a Messenger was
 * stored. onStartJob returns false, so the job counts as finished as soon as the message is sent.
 */
package com.ixvinix.myBook.readingmode.common.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class CheckSpeakStatusJobSchedulerService extends JobService {
    public static final String JOB_SCHEDULER_MSG_INCOMING = "JOB_SCHEDULER_MSG_INCOMING";
    private Messenger mActivityMessenger;
    private final int MSG_ID = 1000;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Stays null if the extra is absent or the read throws, and later jobs then send
            // nothing.
            mActivityMessenger = intent.getParcelableExtra(JOB_SCHEDULER_MSG_INCOMING);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The system will not redeliver this Intent after killing the service, so the stored
        // Messenger is gone until the next start.
        return JobService.START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        try {
            sendMessage(1000, Integer.valueOf(jobParameters.getJobId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False tells the scheduler that no work continues after this method returns.
        return false;
    }

    private void sendMessage(int what, Object obj) {
        try {
            if (mActivityMessenger != null) {
                Message message = Message.obtain();
                message.what = what;
                message.obj = null;
                mActivityMessenger.send(message);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
