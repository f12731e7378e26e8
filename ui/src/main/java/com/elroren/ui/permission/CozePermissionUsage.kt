/*
 * Lists the purposes a permission request can be made for.
 */
package com.elroren.ui.permission

enum class CozePermissionUsage {
    Camera,
    Microphone,
    VoiceprintMicrophone,
    ReadPhotos,
    ReadMedia,
    WritePhotos,
    Location,
}
