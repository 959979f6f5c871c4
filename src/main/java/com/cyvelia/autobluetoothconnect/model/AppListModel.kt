/*
 * Data holder for one app entry; only isSelected can change after creation.
 */
package com.cyvelia.autobluetoothconnect.model

import android.graphics.drawable.Drawable

data class AppListModel(
    val appIcon: Drawable,
    val appName: String,
    val packageName: String,
    var isSelected : Boolean
)
