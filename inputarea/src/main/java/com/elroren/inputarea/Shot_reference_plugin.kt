/*
 * Renders a plugin input segment as a chip, capped at VIDEO_PROJECT_REFERENCE_CHIP_MAX_WIDTH, that
 * shows a shot reference label taken from the segment's data or text. The chip responds to taps
 * only when the enclosing segment scope is removable; a tap then launches
 * removeShotReferencePlugin for that segment.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import kotlinx.coroutines.launch

internal val shotReferencePluginSegment: @Composable InputAreaSegmentScope.(InputSegment.Plugin) -> Unit = { segment ->
    val scope = this
    val coroutineScope = rememberCoroutineScope()
    val label = segment.shotReferenceLabel()
    val pluginModifier = Modifier.widthIn(max = VIDEO_PROJECT_REFERENCE_CHIP_MAX_WIDTH)
    // Only removable segments get a remove action on the chip.
    val pluginOnRemove: (() -> Unit)? = if (scope.removable) {
        remember(coroutineScope, scope, segment) {
            {
                coroutineScope.launch {
                    removeShotReferencePlugin(scope, segment)
                }
                // launch returns a Job, so this explicit Unit makes the remembered lambda fit the
                // () -> Unit type.
                Unit
            }
        }
    } else {
        null
    }
    InputSegmentChip(
        modifier = pluginModifier,
        onClick = pluginOnRemove,
        content = shotReferenceChipContent(label),
    )
}

internal fun InputSegment.Plugin.shotReferenceLabel(): String {
    val data = data as? ShotReferenceSegmentData
    val label = data?.label
    if (label != null) return label
    // The fallback strips at most one leading 「 and one trailing 」, and only when they are
    // present. For example, "「Take 2」" gives "Take 2", and null text gives an empty string.
    val text = text.orEmpty()
    return text.removePrefix("「").removeSuffix("」")
}
