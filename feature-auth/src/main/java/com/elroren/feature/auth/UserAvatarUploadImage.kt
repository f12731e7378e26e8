package com.elroren.feature.auth

/**
 * The cropped avatar handed to a [UserAvatarUploader]: file name, MIME type and the image bytes.
 */
class UserAvatarUploadImage(
    val fileName: String,
    val mimeType: String,
    val content: ByteArray,
)
