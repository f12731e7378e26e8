/*
 * Holds the notification permission outcome; it defaults to null, which produces no warning.
 */
package com.elroren.feature.listening

data class ListeningBackgroundUiPermissionResult(
    val notificationPermissionGranted: Boolean? = null,
)
