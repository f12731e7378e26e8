package com.elroren.feature.auth

import com.elroren.domain.auth.UserInfo

/** An image the user picked for their avatar, before cropping: file name, MIME type and bytes. */
class UserAvatarImageCandidate(
    val fileName: String,
    val mimeType: String,
    val content: ByteArray,
)

/** Where an avatar change stands; each step runs only after the previous one succeeded. */
enum class UserAvatarUpdatePhase { Idle, Uploading, UpdatingProfile, RefreshingReview }

/** How an avatar change ended. */
sealed interface UserAvatarUpdateResult {
    /**
     * The profile points at the new image and awaits review. userInfo is the refreshed profile, or
     * null when the refresh failed with reviewStateError.
     */
    data class Submitted(val userInfo: UserInfo?, val reviewStateError: Throwable?) : UserAvatarUpdateResult

    data class UploadFailed(val error: Throwable) : UserAvatarUpdateResult

    data class ProfileUpdateFailed(val error: Throwable) : UserAvatarUpdateResult
}

/** Opens the system image picker; isAvailable is false where no picker can be shown. */
class UserAvatarPickerActions(
    val requestImage: () -> Unit,
    val isAvailable: Boolean = true,
)
