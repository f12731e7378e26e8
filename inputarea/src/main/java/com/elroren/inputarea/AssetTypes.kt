/*
 * Maps video assets and production materials to an AssetCategory, first by tag category and then
 * by resource type, and picks a cover URL for an asset.
 */
package com.elroren.inputarea

import kotlin.enums.EnumEntries

val ASSET_TABS: EnumEntries<AssetCategory> = AssetCategory.entries

/**
 * Returns null only when the tag category is null; an Other tag falls through to the resource
 * type, and a null type there gives AssetCategory.Other.
 */
fun getAssetCategory(asset: VideoAsset): AssetCategory? {
    return when (asset.tagCategory) {
        AssetTagCategory.Role -> AssetCategory.Character
        AssetTagCategory.Scene -> AssetCategory.Scene
        AssetTagCategory.Item -> AssetCategory.Prop
        AssetTagCategory.Other -> when (asset.typeCategory) {
            AssetResourceType.Image -> AssetCategory.Image
            AssetResourceType.Video -> AssetCategory.Video
            AssetResourceType.Audio -> AssetCategory.Audio
            AssetResourceType.Document -> AssetCategory.Document
            AssetResourceType.Other, null -> AssetCategory.Other
        }
        null -> null
    }
}

/**
 * Never returns null: a null tag falls through to the resource type just like Other, and Image,
 * Other or null types all map to Image.
 */
fun getMaterialCategory(material: VideoProductionMaterial): AssetCategory {
    when (material.tagCategory) {
        AssetTagCategory.Role -> return AssetCategory.Character
        AssetTagCategory.Scene -> return AssetCategory.Scene
        AssetTagCategory.Item -> return AssetCategory.Prop
        AssetTagCategory.Other, null -> Unit
    }

    return when (material.typeCategory) {
        AssetResourceType.Video -> AssetCategory.Video
        AssetResourceType.Audio -> AssetCategory.Audio
        AssetResourceType.Document -> AssetCategory.Document
        AssetResourceType.Image, AssetResourceType.Other, null -> AssetCategory.Image
    }
}

fun getAssetCoverUrl(asset: VideoAsset): String {
    // An empty cover URL falls back to the file URL, and to an empty string when there is no file.
    return asset.coverUrl.ifEmpty { asset.file?.url ?: "" }
}
