/*
 * Turns picked album photos into image attachments and reads their metadata back.
 * createAlbumPhotoAttachment builds a preview URL, a unique id, a cleaned file name, the image
 * bytes and a meta map. The bytes come from the photo's source, or are decoded from its base64
 * data when no source is given. The lookup helpers later read photoId and previewObjectUrl from
 * that map, to match a photo to its attachment or to preview it. The constants hold the picker and
 * image limits.
 */
package com.elroren.inputarea

import kotlin.random.Random

internal const val DefaultAlbumPickerMaxSelection: Int = 10

internal fun isAlbumPermissionReadable(state: String?): Boolean {
    // Both a full grant and a limited grant count as readable; null or any other state does not.
    return state == "granted" || state == "limited"
}

/**
 * Equals 10,485,760 bytes.
 */
internal const val MaxAlbumImageSize: Long = 10L * 1024L * 1024L

internal const val DefaultAlbumImageQuality: Int = 70

internal const val DefaultAlbumPhotoLimit: Int = 12

internal fun getAlbumPhotoAttachmentId(attachment: InputAttachment): String? =
    attachment.meta["photoId"] as? String

internal fun getAlbumPhotoPreviewObjectUrl(attachment: InputAttachment): String? =
    attachment.meta["previewObjectUrl"] as? String

internal fun isAlbumPhotoAttachment(attachment: InputAttachment, photoId: String): Boolean =
    getAlbumPhotoAttachmentId(attachment) == photoId

/**
 * Prefers previewUri; otherwise wraps the base64 data in a data URL, using JPEG when the MIME type
 * is null; with neither, it returns empty.
 */
internal fun getAlbumPhotoPreviewUrl(photo: AlbumPhotoInfo): String {
    val previewUri = photo.previewUri
    if (previewUri != null) return previewUri

    val data = photo.data.takeIf { it.isNotBlank() } ?: return ""
    val mimeType = photo.mimeType ?: "image/jpeg"
    return "data:$mimeType;base64,$data"
}

internal fun createAlbumPhotoAttachment(
    photo: AlbumPhotoInfo,
    issue: AlbumPhotoAttachmentIssue? = null,
    deferUpload: Boolean = false,
): InputAttachment {
    val mimeType = photo.mimeType ?: "image/jpeg"
    val previewUrl = getAlbumPhotoPreviewUrl(photo)
    // The random base-36 suffix gives distinct ids when the same photo is added twice, so matching
    // by photo uses meta photoId instead.
    val id = "album-photo-${photo.id}-${Random.nextLong(0, Long.MAX_VALUE).toString(36)}"
    // Strips both slash and backslash path parts; a blank result falls back to a random .jpg name.
    val name = photo.name
        ?.substringAfterLast('/')
        ?.substringAfterLast('\\')
        ?.takeIf { it.isNotBlank() }
        ?: "photo-${Random.nextLong(0, Long.MAX_VALUE)}.jpg"

    return InputAttachment(
        id = id,
        kind = com.elroren.inputarea.InputAttachmentKind.Image,
        name = name,
        status = if (issue == null) com.elroren.inputarea.InputAttachmentStatus.Local else com.elroren.inputarea.InputAttachmentStatus.Error,
        previewUrl = previewUrl,
        mimeType = mimeType,
        size = photo.size,
        errorMessage = issue?.message,
        source = photo.source ?: photo.data.takeIf { it.isNotBlank() }?.let(::decodeAlbumPhotoBase64),
        meta = buildMap {
            put("source", "album")
            put("photoId", photo.id)
            put("width", photo.width)
            put("height", photo.height)
            put("previewObjectUrl", photo.previewUri)
            put("errorDisplayMessage", issue?.displayMessage)
            // The key is present only when true, so readers must treat its absence as false.
            if (deferUpload) put("deferUpload", true)
        },
    )
}

private fun decodeAlbumPhotoBase64(base64: String): ByteArray {
    val normalized = buildString {
        base64.forEach { char ->
            if (!char.isWhitespace()) append(char)
        }
    }
    // This is an upper bound: 8 chars give (24+3)/4 = 6 bytes, and copyOf(byteIndex) later trims
    // any unused tail.
    val bytes = ByteArray((normalized.length * 3 + 3) / 4)
    var byteIndex = 0
    var buffer = 0
    var bits = 0

    normalized.forEach { char ->
        val value = when (char.code) {
            in 'A'.code..'Z'.code -> char.code - 'A'.code
            in 'a'.code..'z'.code -> char.code - 'a'.code + 26
            in '0'.code..'9'.code -> char.code - '0'.code + 52
            '+'.code -> 62
            '/'.code -> 63
            '='.code -> return@forEach
            else -> error("无效的图片 Base64 数据")
        }
        // For "QQ==", Q=16 twice gives buffer 1040 with 12 bits, which emits (1040 shr 4) and 0xff
        // = 65 and keeps 4 bits. The padding characters are skipped.
        buffer = (buffer shl 6) or value
        bits += 6
        if (bits >= 8) {
            bits -= 8
            bytes[byteIndex++] = ((buffer shr bits) and 0xff).toByte()
        }
    }

    return bytes.copyOf(byteIndex)
}
