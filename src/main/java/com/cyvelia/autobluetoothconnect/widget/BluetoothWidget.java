/*
 * Draws the home-screen widgets, each bound through DeviceDao to a saved Bluetooth device, and
 * opens BluetoothConnectActivity when one is tapped. updateWidget draws each widget from AppPref
 * values (the title, the current device's address and its battery level), and
 * BluetoothConnectionReceiver, onUpdate and onReceive all call it. A new widget with no saved
 * device sends the user to WidgetActivity to choose one, and deleting a widget removes its rows.
 */
package com.cyvelia.autobluetoothconnect.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.bluetooth.BluetoothClass;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.common.module.storage.AppPref;
import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.activities.BluetoothConnectActivity;
import com.cyvelia.autobluetoothconnect.activities.WidgetActivity;
import com.cyvelia.autobluetoothconnect.datalayers.database.BluetoothPairDatabase;
import com.cyvelia.autobluetoothconnect.datalayers.database.dao.DeviceDao;
import com.cyvelia.autobluetoothconnect.datalayers.database.model.BluetoothDevicesModel;
import com.cyvelia.autobluetoothconnect.utils.AppConstants;
import com.cyvelia.autobluetoothconnect.utils.Logger.AppLogger;

import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class BluetoothWidget extends AppWidgetProvider {

    static String TAG = BluetoothWidget.class.getSimpleName();

    /**
     * Builds the full RemoteViews for one widget and pushes it. isConnected counts only when no
     * row exists for the widget id. Otherwise it is replaced by comparing the stored current
     * address with the row's address, e.g. the "" left after a disconnect does not match a
     * non-empty saved address, giving false.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId, boolean isConnected) {
        // Construct the RemoteViews object
        try {
            // Each widget's title has its own key, e.g. widget 7 reads "APP_TEXT7", and a missing
            // key gives an empty title.
            String titleKey = "APP_TEXT" + appWidgetId;
            String text = AppPref.getInstance(context).getValue(titleKey, "");
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
            views.setTextViewText(R.id.tvTitle, text);

            DeviceDao deviceDao = BluetoothPairDatabase.getInstance(context).deviceDao();
            List<BluetoothDevicesModel> data = deviceDao.getDataFromWidgetId(appWidgetId);
            if (!data.isEmpty()) {
                // Only the first row for the widget id sets the icon and the connection state.
                int deviceType = data.get(0).getDeviceType();

                String connectedAddress = AppPref.getInstance(context).getValue("deviceAddress", "");
                String deviceAddress = data.get(0).getDeviceAddress();
                isConnected = connectedAddress.equals(deviceAddress);

                switch (deviceType) {
                    case BluetoothClass.Device.Major.COMPUTER:
                    case BluetoothClass.Device.Major.NETWORKING:
                        views.setImageViewResource(R.id.ivIcon, R.drawable.ic_computer);
                        break;
                    case BluetoothClass.Device.Major.PHONE:
                        views.setImageViewResource(R.id.ivIcon, R.drawable.ic_mobile);
                        break;
                    case BluetoothClass.Device.Major.AUDIO_VIDEO:
                        views.setImageViewResource(R.id.ivIcon, R.drawable.ic_headphone02);
                        break;
                    case BluetoothClass.Device.Major.PERIPHERAL:
                        views.setImageViewResource(R.id.ivIcon, R.drawable.ic_printer);
                        break;
                    case BluetoothClass.Device.Major.WEARABLE:
                        views.setImageViewResource(R.id.ivIcon, R.drawable.ic_watch);
                        break;
                    case BluetoothClass.Device.Major.HEALTH:
                        views.setImageViewResource(R.id.ivIcon, R.drawable.ic_health);
                        break;
                    case BluetoothClass.Device.Major.UNCATEGORIZED:
                        views.setImageViewResource(R.id.ivIcon, R.drawable.ic_unknown);
                        break;
                    // Major classes without a case, such as IMAGING or MISC, get the headphone
                    // icon.
                    default:
                        views.setImageViewResource(R.id.ivIcon, R.drawable.ic_headphone);
                        break;
                }
            }

            Intent intent = new Intent(context, BluetoothConnectActivity.class);
            intent.putExtra("widgetId", appWidgetId);
            intent.putExtra("isConnected", isConnected);

            // Using the widget id as request code gives each widget its own PendingIntent.
            // FLAG_UPDATE_CURRENT refreshes its extras on every redraw, so a tap reports the state
            // just drawn.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.rlGradient, pendingIntent);

            if (isConnected) {
                views.setViewVisibility(R.id.ivBluetoothIcon, View.VISIBLE);
                // -1 is the no-level value written on disconnect or when the adapter turns off,
                // and any other value, e.g. 57, is shown as "57%".
                int percentage = AppPref.getInstance(context).getValue("percentage", -1);
                if (percentage != -1) {
                    views.setViewVisibility(R.id.tvPercentage, View.VISIBLE);
                    views.setViewVisibility(R.id.ivBatteryIcon, View.VISIBLE);
                    views.setTextViewText(R.id.tvPercentage, String.format("%d%%", percentage));
                } else {
                    views.setViewVisibility(R.id.tvPercentage, View.GONE);
                    views.setViewVisibility(R.id.ivBatteryIcon, View.GONE);
                }
            } else {
                views.setViewVisibility(R.id.ivBluetoothIcon, View.GONE);
                views.setViewVisibility(R.id.tvPercentage, View.GONE);
                views.setViewVisibility(R.id.ivBatteryIcon, View.GONE);
            }
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } catch (Exception e) {
            // Any failure, e.g. in the database query or preferences, is logged, and
            // updateAppWidget is not reached, so the widget keeps its previous look.
            AppLogger.printLog(TAG, " Exception >>>>>>>>  " + e.getMessage());
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A widget with a stored device is redrawn. One without opens WidgetActivity to pick it.
        DeviceDao deviceDao = BluetoothPairDatabase.getInstance(context).deviceDao();
        for (int appWidgetId : appWidgetIds) {
            if (!deviceDao.getDataFromWidgetId(appWidgetId).isEmpty()) {
                updateWidget(context, appWidgetManager, appWidgetId, false);
                continue;
            }
            Intent intent = new Intent(context.getApplicationContext(), WidgetActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // setFlags replaces the CLEAR_TOP added just before, leaving CLEAR_TASK plus NEW_TASK.
            // NEW_TASK is needed to start an activity from a receiver context.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // WidgetActivity receives the widget id under appWidgetIdKey, the same key that
            // onReceive reads.
            intent.putExtra(AppConstants.appWidgetIdKey, appWidgetId);
            context.startActivity(intent);
        }
    }

    /**
     * Removing the rows for deleted ids stops BluetoothConnectionReceiver from redrawing widgets
     * that no longer exist.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Loop through the deleted widget IDs
        for (int appWidgetId : appWidgetIds) {
            // Remove the widget-related data from the database
            BluetoothPairDatabase.getInstance(context).deviceDao().deleteWidgetId(appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    /**
     * super.onReceive first dispatches the standard update, delete and enable callbacks. An update
     * broadcast that also carries appWidgetIdKey then redraws that one widget. Without the key, -1
     * is passed on as the widget id.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            // Get the AppWidgetManager instance
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            // Extract the widget ID from the intent
            int appWidgetId = intent.getIntExtra(AppConstants.appWidgetIdKey, -1);

            // Update the widget
            updateWidget(context, appWidgetManager, appWidgetId, false);
        }
    }
}
