/*
 * Draws the chips for plug-in segments in the draft. Each chip function takes its label from the
 * segment's typed data when the cast succeeds, and from the segment's text otherwise, then passes
 * the label to RemovableSegmentChip with the scope, a width cap and a leading icon. The history
 * button launches openReferencesPanel in a coroutine scope tied to the composition.
 * removeShotReferencePlugin removes a segment by its id through removeBodySegmentWithAction, and
 * countShotReferenceSegments counts the shot reference plugin segments in the body.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.launch

/*
 * The chips the segment definitions draw for their plug-in segments: each shows the segment's
 * label and, where the segment is removable, a close button that removes it from the draft.
 */

@Composable
internal fun MentionSegmentChip(scope: InputAreaSegmentScope, segment: InputSegment.Plugin) {
    // The safe cast gives null instead of throwing, so a segment holding other data still gets a
    // chip labelled from its text. If both are null, the label is "@" alone.
    val data = segment.data as? MentionSegmentData
    RemovableSegmentChip(scope = scope, segment = segment, label = "@${data?.name ?: segment.text.orEmpty()}")
}

@Composable
internal fun AssetReferenceChip(scope: InputAreaSegmentScope, segment: InputSegment.Plugin) {
    val data = segment.data as? AssetReferenceSegmentData
    RemovableSegmentChip(
        scope = scope,
        segment = segment,
        label = data?.name ?: segment.text.orEmpty(),
        modifier = Modifier.widthIn(max = VIDEO_PROJECT_REFERENCE_CHIP_MAX_WIDTH),
        leading = { VideoProjectReferenceChipIcon() },
    )
}

/**
 * The label comes from the reference passed in, not from the segment's data. Without a reference,
 * the segment text is used.
 */
@Composable
internal fun HistoryTaskReferenceChip(
    scope: InputAreaSegmentScope,
    segment: InputSegment.Plugin,
    reference: HistoryTaskReference?,
) {
    RemovableSegmentChip(
        scope = scope,
        segment = segment,
        label = reference?.name ?: segment.text.orEmpty(),
        modifier = Modifier.widthIn(max = VIDEO_PROJECT_REFERENCE_CHIP_MAX_WIDTH),
        leading = {
            Icon(CozeIcons.history, contentDescription = null, modifier = Modifier.size(14.dp), tint = CozeTheme.colorScheme.text3)
        },
    )
}

@Composable
internal fun MaterialReferenceSegmentChip(scope: InputAreaSegmentScope, segment: InputSegment.Plugin) {
    val data = segment.data as? MaterialReferenceSegmentData
    RemovableSegmentChip(
        scope = scope,
        segment = segment,
        label = data?.name ?: segment.text.orEmpty(),
        modifier = Modifier.widthIn(max = VIDEO_PROJECT_REFERENCE_CHIP_MAX_WIDTH),
        leading = { VideoProjectReferenceChipIcon() },
    )
}

@Composable
internal fun FileReferenceDefaultContent(scope: InputAreaSegmentScope, segment: InputSegment.Plugin) {
    // Only the label is ellipsized; the file icon gets the full name, or an empty name when the
    // cast fails.
    val data = segment.data as? FileReferenceSegmentData
    RemovableSegmentChip(
        scope = scope,
        segment = segment,
        label = data?.name?.ellipsizeFileReferenceName() ?: segment.text.orEmpty(),
        modifier = Modifier.widthIn(max = VIDEO_PROJECT_REFERENCE_CHIP_MAX_WIDTH),
        leading = { VscodeFileIcon(data?.name.orEmpty(), size = 14.dp) },
    )
}

/** The options-row button that opens the history task references panel. */
@Composable
internal fun HistoryTaskReferenceButton(model: InputAreaModel) {
    // The scope is tied to this composition, so an open that is still running is cancelled when
    // the button leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    IconButton(
        icon = CozeIcons.history,
        contentDescription = "引用历史任务",
        onClick = { coroutineScope.launch { openReferencesPanel(model) } },
    )
}

/** The shot reference chip's body: the reference icon and the one-line label. */
internal fun shotReferenceChipContent(label: String): @Composable androidx.compose.foundation.layout.RowScope.() -> Unit = {
    VideoProjectReferenceChipIcon()
    Text(
        text = label,
        color = CozeTheme.colorScheme.text1,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * Removal goes only by the segment's id through the scope's model.
 */
internal suspend fun removeShotReferencePlugin(scope: InputAreaSegmentScope, segment: InputSegment.Plugin) {
    removeBodySegmentWithAction(scope.model, segment.id)
}

/**
 * Only body segments are counted. For example, a body of text, shot plugin, mention plugin and
 * shot plugin gives 2.
 */
internal fun InputDraft.countShotReferenceSegments(): Int =
    bodySegments.count { it is InputSegment.Plugin && it.type == ShotReferencePlugin.SegmentType }
