/*
 * Each of the two preview channels bundles a fixed connector id, a display label and a
 * scan-to-preview tip text.
 */
package com.elroren.domain.coding

enum class CodingMiniProgramPreviewChannel(
    val connectorId: String,
    val label: String,
    val previewTip: String,
) {
    Wechat(
        connectorId = "10000127",
        label = "微信",
        previewTip = "建议微信扫码预览真机效果",
    ),
    Douyin(
        connectorId = "10000126",
        label = "抖音",
        previewTip = "建议抖音扫码预览真机效果",
    ),
}
