/*
 * Schedules NotificationWorkManager as unique periodic work that runs every 12 hours while the
 * device has a network connection. Running this worker again does not add a second schedule.
 */
package com.cyvelia.autobluetoothconnect.notification.workmanager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

public class NotificationWorkStart extends Worker {

    private PeriodicWorkRequest mPeriodicWorkRequest;

    public NotificationWorkStart(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        // Define Constraints
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // The tag and the unique work name are both the worker's class name. With KEEP, an
        // unfinished schedule already under that name stays and this new request is dropped, so
        // the 12-hour period does not restart each time this worker runs.
        mPeriodicWorkRequest =
                new PeriodicWorkRequest.Builder(NotificationWorkManager.class, 12, TimeUnit.HOURS)
                        .addTag(NotificationWorkManager.class.getName())
                        .setConstraints(constraints)
                        .build();
        // Enqueue the request with the WorkManager
        WorkManager
                .getInstance(getApplicationContext())
                .enqueueUniquePeriodicWork(NotificationWorkManager.class.getName(), ExistingPeriodicWorkPolicy.KEEP, mPeriodicWorkRequest);

        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }
}
