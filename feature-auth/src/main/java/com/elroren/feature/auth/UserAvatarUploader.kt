package com.elroren.feature.auth

/**
 * Uploads a cropped avatar through the host's account service. A success carries the URL the
 * service stored the image under; updateUserAvatar treats a blank URL as a failed upload.
 */
interface UserAvatarUploader {
    suspend fun uploadAvatar(image: UserAvatarUploadImage): Result<String>
}
