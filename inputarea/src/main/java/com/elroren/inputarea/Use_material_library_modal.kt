/*
 * Decides whether a library material falls under a filter category. Role, Scene and Item tags map
 * directly to Character, Scene and Prop. Other-tagged materials are split by resource type and
 * lowercased file extension. The Other category takes what no specific branch claims.
 */
package com.elroren.inputarea

fun VideoProductionMaterial.matches(category: AssetCategory): Boolean {
    return when (category) {
        AssetCategory.All -> true
        AssetCategory.Character -> tagCategory == AssetTagCategory.Role
        AssetCategory.Scene -> tagCategory == AssetTagCategory.Scene
        AssetCategory.Prop -> tagCategory == AssetTagCategory.Item
        AssetCategory.Image -> tagCategory == AssetTagCategory.Other && typeCategory == AssetResourceType.Image
        // A cvp file counts as Video whatever its resource type says, and the Document branch
        // excludes cvp, so such a file never lands in both.
        AssetCategory.Video -> tagCategory == AssetTagCategory.Other &&
            (typeCategory == AssetResourceType.Video || fileExtension == "cvp")
        AssetCategory.Audio -> tagCategory == AssetTagCategory.Other && typeCategory == AssetResourceType.Audio
        AssetCategory.Document -> tagCategory == AssetTagCategory.Other &&
            typeCategory == AssetResourceType.Document &&
            fileExtension != "cvp"
        // Matches tags other than Role, Item and Scene, unless the tag is Other with an image,
        // video, audio or document type.
        AssetCategory.Other -> tagCategory !in setOf(
            AssetTagCategory.Role,
            AssetTagCategory.Item,
            AssetTagCategory.Scene,
        ) && (
            tagCategory != AssetTagCategory.Other ||
                typeCategory !in setOf(
                    AssetResourceType.Image,
                    AssetResourceType.Video,
                    AssetResourceType.Audio,
                    AssetResourceType.Document,
                )
            )
    }
}

/**
 * Falls back to name when fileName is blank; "clip.MP4" yields "mp4", and a name with no dot
 * yields no extension.
 */
private val VideoProductionMaterial.fileExtension: String
    get() = (fileName.ifBlank { name }).substringAfterLast('.', missingDelimiterValue = "").lowercase()
