package com.cyvelia.autobluetoothconnect;

/**
 * View ids the Kotlin screens read by name; each equals R.id of the same name.
 */
public final class AppIds {

    public static final class ViewIds {
        public static final int batteryProgress = R.id.batteryProgress;
        public static final int ivDeviceImage = R.id.ivDeviceImage;
        public static final int ivDeviceTimeout = R.id.ivDeviceTimeout;
        public static final int ivEnd = R.id.ivEnd;
        public static final int ivNotificationIcon = R.id.ivNotificationIcon;
        public static final int ivRetryAfter = R.id.ivRetryAfter;
        public static final int ivRetryCount = R.id.ivRetryCount;
        public static final int ll1 = R.id.ll1;
        public static final int ll15Sec = R.id.ll15Sec;
        public static final int ll15SecDT = R.id.ll15SecDT;
        public static final int ll1Min = R.id.ll1Min;
        public static final int ll1MinDT = R.id.ll1MinDT;
        public static final int ll2 = R.id.ll2;
        public static final int ll2Min = R.id.ll2Min;
        public static final int ll2MinDT = R.id.ll2MinDT;
        public static final int ll3 = R.id.ll3;
        public static final int ll30Sec = R.id.ll30Sec;
        public static final int ll30SecDT = R.id.ll30SecDT;
        public static final int ll4 = R.id.ll4;
        public static final int ll5 = R.id.ll5;
        public static final int ll5Min = R.id.ll5Min;
        public static final int ll5MinDT = R.id.ll5MinDT;
        public static final int llDeviceTimeout = R.id.llDeviceTimeout;
        public static final int llEmptyViewMain = R.id.llEmptyViewMain;
        public static final int llRetryAfter = R.id.llRetryAfter;
        public static final int llRetryCount = R.id.llRetryCount;
        public static final int pbBattery = R.id.pbBattery;
        public static final int rlAds = R.id.rlAds;
        public static final int rlAdsRec = R.id.rlAdsRec;
        public static final int rlEmptySpace = R.id.rlEmptySpace;
        public static final int rvPairedDevices = R.id.rvPairedDevices;
        public static final int swNotificationIcon = R.id.swNotificationIcon;
        public static final int tbMain = R.id.tbMain;
        public static final int tvBatteryPercentage = R.id.tvBatteryPercentage;
        public static final int tvDeviceName = R.id.tvDeviceName;
        public static final int tvDeviceTimeout = R.id.tvDeviceTimeout;
        public static final int tvDeviceType = R.id.tvDeviceType;
        public static final int tvDone = R.id.tvDone;
        public static final int tvRetryAfter = R.id.tvRetryAfter;
        public static final int tvRetryCount = R.id.tvRetryCount;
        public static final int tvSecOrMin = R.id.tvSecOrMin;
        public static final int tvSecOrMinDT = R.id.tvSecOrMinDT;
        public static final int tvToolbarTitle = R.id.tvToolbarTitle;
        public static final int tvVolume = R.id.tvVolume;
    }
}
