/*
 * Collects video asset references from a draft's plugin segments: "asset-reference" plugins give
 * Asset entries and "material-reference" plugins give Material entries. All assets come before all
 * materials, and duplicates are kept. Each id comes from the typed segment data or from the
 * "assetId" or "materialId" string in a map. Plugins without a non-empty id are skipped.
 */
package com.elroren.inputarea

public fun extractVideoAssets(draft: InputDraft): List<VideoDraftAsset> {
    val draftAssetPlugins = draft.bodySegments
        .filterIsInstance<InputSegment.Plugin>()
        .filter { it.type == "asset-reference" }
    val assets = draftAssetPlugins.mapNotNull { plugin ->
        assetReferenceId(plugin)?.let {
            VideoDraftAsset(id = it, assetType = VideoAssetType.Asset)
        }
    }

    val materialPlugins = draft.bodySegments
        .filterIsInstance<InputSegment.Plugin>()
        .filter { it.type == "material-reference" }
    val materials = materialPlugins.mapNotNull { plugin ->
        materialReferenceId(plugin)?.let {
            VideoDraftAsset(id = it, assetType = VideoAssetType.Material)
        }
    }

    return assets + materials
}

private fun assetReferenceId(plugin: InputSegment.Plugin): String? =
    ((plugin.data as? AssetReferenceSegmentData)?.assetId
        ?: ((plugin.data as? Map<*, *>)?.get("assetId") as? String))
        ?.takeIf(String::isNotEmpty)

private fun materialReferenceId(plugin: InputSegment.Plugin): String? =
    ((plugin.data as? MaterialReferenceSegmentData)?.materialId
        ?: ((plugin.data as? Map<*, *>)?.get("materialId") as? String))
        ?.takeIf(String::isNotEmpty)
