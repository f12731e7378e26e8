/*
 * Draws a Coze Claw plugin segment as a compact tag built from the data's icon URL and name,
 * forwarding the optional image renderer.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * CozeClaw 插件类分段渲染器：仅渲染紧凑标签。
 * 分段数据不是 CozeClawPluginSegmentData 时不渲染任何内容。
 */
@Composable
fun CozeClawPluginSegmentRenderer(
    segment: InputSegment.Plugin,
    segmentImageRenderer: (@Composable (String, Modifier, @Composable () -> Unit) -> Unit)?
) {
    val data = segment.data as? CozeClawPluginSegmentData ?: return

    CozeClawSegmentTag(
        data.iconUrl,
        false,
        data.name,
        segmentImageRenderer
    )
}
