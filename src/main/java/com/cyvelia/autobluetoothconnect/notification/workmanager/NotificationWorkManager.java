/*
 * Posts one notification per run, titled with the app name, with the notification description as
 * its text and the intent from AppUtils as its target; NotificationWorkStart schedules this worker
 * every 12 hours.
 */
package com.cyvelia.autobluetoothconnect.notification.workmanager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.application.BaseApplication;
import com.cyvelia.autobluetoothconnect.utils.AppUtils;

public class NotificationWorkManager extends Worker {

    Context context;
    String channelId = null;

    public NotificationWorkManager(@NonNull Context context,
                                   @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        context = getApplicationContext();
        // The channel id is the package name with "ANDROID" appended, so every run posts to the
        // same channel.
        channelId = context.getPackageName().concat("ANDROID");
        Intent intent = AppUtils.getNotificationIntent(context);
        String title = context.getResources().getString(R.string.app_name);
        String msg = context.getResources().getString(R.string.notification_description);
        // The notification id comes from BaseApplication.generateUniqueId, and the cast requires
        // the application context to be a BaseApplication.
        AppUtils.showNotification(context, channelId, ((BaseApplication) getApplicationContext()).generateUniqueId(), title, msg, intent);

        // Indicate whether the task finished successfully with the Result
        return Result.success();
    }


}
