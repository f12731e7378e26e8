package res

import com.elroren.R

/** The QR scan's and the app splash's strings. */
object PaiStrings {
    val cameraPermissionDenied = R.string.pai_camera_permission_denied
    val checkingForUpdate = R.string.pai_checking_for_update
    val downloadingNewUpdate = R.string.pai_downloading_new_update
    val progressPercent = R.string.pai_progress_percent
}
