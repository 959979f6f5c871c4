package com.cyvelia.autobluetoothconnect.model

import java.io.Serializable

/**
 * One page of the widget guide: its Lottie animation asset, wave image and two texts.
 */
data class IntroItem(
    val animation: String,
    val waveImage: Int,
    val mainText: String,
    val subText: String
) : Serializable
