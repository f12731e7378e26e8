@file:JvmName("WaveManagerKt")

package com.elroren.voice.managers

/**
 * Default timeout in ms after which an active wave becomes inactive.
 */
const val DEFAULT_ACTIVE_TIMEOUT = 500L

/**
 * Default threshold for WaveManager to broadcast state change.
 */
const val DEFAULT_THRESHOLD = 0.2
