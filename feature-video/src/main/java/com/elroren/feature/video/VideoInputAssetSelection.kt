/*
 * Converts between the input area's draft, asset, material and create-category types and the video
 * domain's types. toChatVideoAssets runs the draft through extractVideoAssets and marks each
 * result as an asset or a material. The item converters map tag and type enums through private
 * helpers that pass null through as null. The picked-file helpers recover a local file held as an
 * AssetLibraryFile source, either stored directly or inside a wrapper. The two create-category
 * converters are exact inverses, so a round trip returns the same value for all five cases.
 */
package com.elroren.feature.video

import com.elroren.domain.conversation.ChatVideoAsset
import com.elroren.domain.conversation.ChatVideoAssetType
import com.elroren.domain.video.VideoPersonalAssetCreateCategory
import com.elroren.domain.video.VideoPersonalAssetItem
import com.elroren.domain.video.VideoPersonalAssetTagCategory
import com.elroren.domain.video.VideoPersonalAssetTypeCategory
import com.elroren.domain.video.VideoProjectMaterialItem
import com.elroren.inputarea.AssetCategory
import com.elroren.inputarea.AssetCreateCategory
import com.elroren.inputarea.AssetLibraryFile
import com.elroren.inputarea.AssetResourceType
import com.elroren.inputarea.AssetTagCategory
import com.elroren.inputarea.extractVideoAssets
import com.elroren.inputarea.InputDraft
import com.elroren.inputarea.VideoAsset
import com.elroren.inputarea.VideoAssetType
import com.elroren.inputarea.VideoProductionMaterial

fun InputDraft.toChatVideoAssets(): List<ChatVideoAsset> {
    return extractVideoAssets(this)
        .map { asset ->
            ChatVideoAsset(
                id = asset.id,
                type = when (asset.assetType) {
                    VideoAssetType.Asset -> ChatVideoAssetType.Asset
                    VideoAssetType.Material -> ChatVideoAssetType.Material
                },
            )
        }
}

/**
 * Non-document items always pass. A document passes only if the text after its last dot,
 * lowercased, is md, doc, docx or pdf. So "Notes.PDF" passes, and "readme", which has no dot,
 * gives an empty extension and fails.
 */
fun VideoProjectMaterialItem.isSupportedHistoryMaterial(): Boolean {
    if (typeCategory != VideoPersonalAssetTypeCategory.Document) return true
    val ext = name.substringAfterLast('.', "").lowercase()
    return ext in setOf("md", "doc", "docx", "pdf")
}

/**
 * Character, Scene and Prop each get their own tag. All gives no tag, and the media kinds plus
 * Other all fall under the Other tag.
 */
private fun AssetCategory.tagCategory(): VideoPersonalAssetTagCategory? = when (this) {
    AssetCategory.All -> null
    AssetCategory.Character -> VideoPersonalAssetTagCategory.Role
    AssetCategory.Scene -> VideoPersonalAssetTagCategory.Scene
    AssetCategory.Prop -> VideoPersonalAssetTagCategory.Item
    AssetCategory.Other,
    AssetCategory.Image,
    AssetCategory.Video,
    AssetCategory.Audio,
    AssetCategory.Document,
    -> VideoPersonalAssetTagCategory.Other
}

/**
 * Only the four media kinds have a type; All and the tag-like categories give null.
 */
private fun AssetCategory.typeCategory(): VideoPersonalAssetTypeCategory? = when (this) {
    AssetCategory.Image -> VideoPersonalAssetTypeCategory.Image
    AssetCategory.Video -> VideoPersonalAssetTypeCategory.Video
    AssetCategory.Audio -> VideoPersonalAssetTypeCategory.Audio
    AssetCategory.Document -> VideoPersonalAssetTypeCategory.Document
    else -> null
}

/**
 * The picked file is built from the asset's resource URL and reuses the asset's display name as
 * its file name.
 */
fun VideoPersonalAssetItem.toInputAreaAsset(): VideoAsset {
    return VideoAsset(
        assetId = id,
        name = name,
        tagCategory = tagCategory.toInputAreaTag(),
        typeCategory = typeCategory.toInputAreaType(),
        coverUrl = coverUrl,
        file = AssetLibraryFile(name = name, url = resourceUrl),
    )
}

fun VideoProjectMaterialItem.toInputAreaMaterial(): VideoProductionMaterial {
    return VideoProductionMaterial(
        materialId = id,
        name = name,
        tagCategory = tagCategory.toInputAreaTag(),
        typeCategory = typeCategory.toInputAreaType(),
        coverUrl = coverUrl.ifEmpty { coverUri },
        fileUri = fileUri,
        fileUrl = fileUrl,
        fileName = name,
    )
}

private fun VideoPersonalAssetTagCategory?.toInputAreaTag(): AssetTagCategory? = when (this) {
    VideoPersonalAssetTagCategory.Role -> AssetTagCategory.Role
    VideoPersonalAssetTagCategory.Scene -> AssetTagCategory.Scene
    VideoPersonalAssetTagCategory.Item -> AssetTagCategory.Item
    VideoPersonalAssetTagCategory.Other -> AssetTagCategory.Other
    null -> null
}

private fun VideoPersonalAssetTypeCategory?.toInputAreaType(): AssetResourceType? = when (this) {
    VideoPersonalAssetTypeCategory.Image -> AssetResourceType.Image
    VideoPersonalAssetTypeCategory.Video -> AssetResourceType.Video
    VideoPersonalAssetTypeCategory.Audio -> AssetResourceType.Audio
    VideoPersonalAssetTypeCategory.Document -> AssetResourceType.Document
    // Combination has no input-area counterpart of its own, so it is shown as Other.
    VideoPersonalAssetTypeCategory.Combination -> AssetResourceType.Other
    null -> null
}

/**
 * Throws IllegalArgumentException when the source no longer holds a picked file.
 */
fun AssetLibraryFile.requireVideoPersonalAssetPickedFile(): VideoPersonalAssetPickedFile {
    return sourceVideoPersonalAssetPickedFile()
        ?: throw IllegalArgumentException("本地文件已失效，请重新选择")
}

/**
 * The source may be the picked file itself or a wrapper around one. Any other source, or none,
 * gives null.
 */
fun AssetLibraryFile.sourceVideoPersonalAssetPickedFile(): VideoPersonalAssetPickedFile? {
    return (source as? VideoPersonalAssetPickedFile)
        ?: (source as? VideoPersonalAssetPickedFileSource)?.file
}

fun VideoPersonalAssetPickedFile.createCategory(): VideoPersonalAssetCreateCategory {
    // Only a file judged to be video creates a Video asset. Every other kind, including images and
    // audio, creates a Role.
    return when (videoPersonalAssetFileKind(mimeType = mimeType, fileName = name)) {
        VideoPersonalAssetFileKind.Video -> VideoPersonalAssetCreateCategory.Video
        else -> VideoPersonalAssetCreateCategory.Role
    }
}

fun AssetCreateCategory.toCreateCategory(): VideoPersonalAssetCreateCategory = when (this) {
    AssetCreateCategory.Character -> VideoPersonalAssetCreateCategory.Role
    AssetCreateCategory.Prop -> VideoPersonalAssetCreateCategory.Item
    AssetCreateCategory.Scene -> VideoPersonalAssetCreateCategory.Scene
    AssetCreateCategory.Image -> VideoPersonalAssetCreateCategory.Image
    AssetCreateCategory.Video -> VideoPersonalAssetCreateCategory.Video
}

fun VideoPersonalAssetCreateCategory.toInputCreateCategory(): AssetCreateCategory = when (this) {
    VideoPersonalAssetCreateCategory.Role -> AssetCreateCategory.Character
    VideoPersonalAssetCreateCategory.Item -> AssetCreateCategory.Prop
    VideoPersonalAssetCreateCategory.Scene -> AssetCreateCategory.Scene
    VideoPersonalAssetCreateCategory.Image -> AssetCreateCategory.Image
    VideoPersonalAssetCreateCategory.Video -> AssetCreateCategory.Video
}
