/*
 * Names the eight capabilities that the permission service can check, request or open settings
 * for.
 */
package com.elroren.runtime.permission

public enum class CozePermission {
    Camera,
    Microphone,
    PhotosRead,
    PhotosWrite,
    MediaRead,
    ClipboardRead,
    Notifications,
    Location
}
