/*
 * Holds fixed UI test tags for the system-permission screen's root, confirm dialog buttons and
 * clipboard switch, plus a builder for per-row tags.
 */
package com.elroren.feature.settings

object SystemPermissionTestTags {
    const val Root = "system-permission-root"
    const val ConfirmDialog = "system-permission-confirm-dialog"
    const val ConfirmCancel = "system-permission-confirm-cancel"
    const val ConfirmOpenSettings = "system-permission-confirm-open-settings"
    const val ClipboardSwitch = "system-permission-clipboard-switch"
    const val ClipboardSupportText = "system-permission-clipboard-support-text"

    /**
     * Maps an exact Chinese row title to an English suffix. Any other title, including a reworded
     * one, yields "system-permission-item-unknown", so several rows can share that tag.
     */
    fun permissionItem(title: String): String = "system-permission-item-${when (title) {
        "通知权限" -> "notification"
        "麦克风权限" -> "microphone"
        "相机权限" -> "camera"
        "相册权限" -> "album"
        "更多权限" -> "more"
        else -> "unknown"
    }}"
}
