/*
 * Holds the rules for building a new asset from locally picked files. Files count as video or
 * image by MIME type, falling back to the file name's extension. A default category is chosen per
 * file and then adjusted to the selected file count. The resulting configuration is mapped to an
 * asset type string for the local create-button tracking event.
 */
package com.elroren.inputarea

internal const val ASSET_UPLOAD_MAX_FILES = 20

/**
 * 10 MiB is 10,485,760 bytes; the Long literal keeps the product in Long arithmetic.
 */
internal const val ASSET_UPLOAD_MAX_IMAGE_SIZE = 10 * 1024 * 1024L
/**
 * 50 MiB is 52,428,800 bytes.
 */
internal const val ASSET_UPLOAD_MAX_VIDEO_SIZE = 50 * 1024 * 1024L

/**
 * Video files default to Video; every other file, including non-media, defaults to Character.
 */
internal fun AssetLibraryFile.defaultAssetConfiguration(): AssetCreateConfiguration =
    AssetCreateConfiguration(
        category = if (isVideo()) {
            AssetCreateCategory.Video
        } else {
            AssetCreateCategory.Character
        },
    )

/**
 * A count of zero passes every category; only Character and Prop (two files) and Image (one file)
 * have a limit.
 */
fun AssetCreateCategory.supportsFileCount(fileCount: Int): Boolean =
    when (this) {
        AssetCreateCategory.Character,
        AssetCreateCategory.Prop,
            -> fileCount <= 2

        AssetCreateCategory.Scene,
        AssetCreateCategory.Video,
            -> true

        AssetCreateCategory.Image,
            -> fileCount <= 1
    }

internal fun isAssetMediaFile(file: AssetLibraryFile): Boolean =
    file.isVideo() || file.isImage()

/**
 * Examples: Image with 2 files becomes Character; Character with 3 files becomes Scene; Video with
 * 5 files is returned unchanged.
 */
fun AssetCreateConfiguration.fitFileCount(fileCount: Int): AssetCreateConfiguration {
    if (category.supportsFileCount(fileCount)) return this
    return copy(
        category = if (fileCount <= 2) {
            AssetCreateCategory.Character
        } else {
            AssetCreateCategory.Scene
        },
    )
}

internal fun localAssetCreateTrackingEvent(
    action: String,
    files: List<AssetLibraryFile>,
    configuration: AssetCreateConfiguration,
): AssetLibraryTrackingEvent =
    AssetLibraryTrackingEvent(
        action = action,
        component = "create_asset_button",
        componentTitle = "新建资产",
        uploadSource = "local",
        assetType = if (files.isNotEmpty()) {
            when (configuration.category) {
                AssetCreateCategory.Character -> "role"
                AssetCreateCategory.Scene -> "scene"
                AssetCreateCategory.Prop -> "object"
                AssetCreateCategory.Image -> "image"
                AssetCreateCategory.Video -> "video"
            }
        } else {
            null
        },
    )

internal fun AssetLibraryFile.isVideo(): Boolean {
    // The MIME prefix wins; for example, "clip.MOV" with a null mimeType falls back to extension
    // "mov" and returns true.
    if (mimeType?.startsWith("video/") == true) return true
    val extension = name.substringAfterLast('.', "").lowercase()
    return extension in setOf("mp4", "mov", "webm", "m4v")
}

internal fun AssetLibraryFile.isImage(): Boolean {
    if (mimeType?.startsWith("image/") == true) return true
    val extension = name.substringAfterLast('.', "").lowercase()
    return extension in setOf("jpg", "jpeg", "png", "gif", "webp", "bmp")
}
