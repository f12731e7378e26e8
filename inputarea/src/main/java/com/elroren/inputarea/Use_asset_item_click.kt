/*
 * Routes a tapped asset item to a detail opener according to its category and deletes assets
 * through a data source, reporting the outcome with toasts; navigation and follow-up work after
 * deletion are left to the callbacks the caller passes in.
 */
package com.elroren.inputarea

/**
 * AssetItem 点击事件的调用口：按资源分类打开详情页。
 *
 * - 文档：cvp 暂不支持浏览；带源文件（uri 或 url）时才打开详情页；
 * - 其余分类：直接打开详情页。
 */
internal fun handleAssetItemClick(
    asset: VideoAsset,
    openAssetDetail: (AssetDetailTarget) -> Unit,
) {
    // An asset whose category cannot be determined is treated as Image, so it reaches the else
    // branch and opens a detail target of type Image.
    when (val category = getAssetCategory(asset) ?: AssetCategory.Image) {
        AssetCategory.Document -> {
            // The empty default means a name without a dot yields an empty extension; lowercasing
            // lets "a.CVP" match too.
            val extension = asset.name.substringAfterLast('.', "").lowercase()
            if (extension == "cvp") {
                InputAreaToast.info("暂不支持浏览，请在对话区查看")
                return
            }
            val file = asset.file
            // Also returns silently when file itself is null; no toast is shown in this case.
            if (file?.uri.isNullOrEmpty() && file?.url.isNullOrEmpty()) return
            openAssetDetail(
                AssetDetailTarget(
                    id = asset.assetId,
                    type = AssetCategory.Document,
                    documentFile = file,
                ),
            )
        }

        else ->
            openAssetDetail(AssetDetailTarget(id = asset.assetId, type = category))
    }
}

/**
 * AssetItem 删除事件的调用口：通过数据源删除资产，成功后吐 toast 并回调 onDeleted，失败吐错误 toast。
 */
internal suspend fun deleteAssetFromLibrary(
    dataSource: AssetLibraryDataSource,
    assetId: String,
    onDeleted: suspend () -> Unit,
) {
    // Any exception from deleteAsset becomes a failure result, but onDeleted runs outside
    // runCatching, so its own exceptions propagate to the caller.
    val result = runCatching { dataSource.deleteAsset(assetId) }
    if (result.isSuccess) {
        InputAreaToast.success("已删除")
        onDeleted()
    }
    if (result.isFailure) {
        InputAreaToast.error("删除失败，请重试")
    }
}
