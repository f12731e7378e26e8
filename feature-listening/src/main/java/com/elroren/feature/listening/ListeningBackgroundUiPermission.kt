/*
 * Turns a background UI permission result into a warning string, or null.
 */
package com.elroren.feature.listening

internal fun listeningBackgroundUiPermissionMessage(
    result: ListeningBackgroundUiPermissionResult,
): String? =
    "通知权限未开启，后台录音会继续，但通知栏控制可能不可见".takeIf {
        // Only an explicit false gives the message; true and null both give null.
        result.notificationPermissionGranted == false
    }
