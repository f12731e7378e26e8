/*
 * Converts a HEIC or HEIF album photo to JPEG through a caller-supplied converter and rewrites its
 * data, name, MIME type and size. Other photos, and unconverted results, come back unchanged.
 */
package com.elroren.inputarea

private val HeicNameRegex = Regex("\\.(heic|heif)$", RegexOption.IGNORE_CASE)

suspend fun convertHeicPhotoToJpeg(
    photo: AlbumPhotoInfo,
    convertHeicToJpegBase64: suspend (
        data: String?,
        mimeType: String,
        name: String,
    ) -> HeicConversionResult,
): AlbumPhotoInfo {
    val name = photo.name
    // Only the file name decides; a null name never matches, so that photo passes through.
    if (!HeicNameRegex.containsMatchIn(name ?: "")) return photo

    val result = convertHeicToJpegBase64(
        photo.data,
        photo.mimeType ?: "image/heic",
        name ?: "photo-${photo.id}",
    )
    if (!result.converted) return photo

    return photo.copy(
        photo.component1(),
        result.base64,
        result.name ?: name?.replace(HeicNameRegex, ".jpg"),
        result.mimeType ?: "image/jpeg",
        estimateBase64Bytes(result.base64),
        photo.component6(),
        photo.component7(),
        photo.component8(),
        null,
    )
}

private fun estimateBase64Bytes(value: String): Long {
    // Drops any data-URL prefix up to the first comma. For example, an 8-character payload ending
    // in "==" gives 8*3/4-2 = 4 bytes.
    val payload = value.substringAfter(',', value)
    val padding = payload.takeLast(2).count { it == '=' }
    return ((payload.length * 3L) / 4L - padding).coerceAtLeast(0L)
}
