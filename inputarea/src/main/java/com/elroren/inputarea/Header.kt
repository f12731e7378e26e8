/*
 * Shows a floating task-progress header above the input area: a pill with the count of non-pending
 * items over the total, which toggles an animated expanded panel stacked above it. It reads the
 * controller's progress state and the model's input state, and draws nothing when there is no
 * snapshot, the snapshot has no items, or a composer surface is active. While shown, it registers
 * an occlusion gap and its on-screen pointer bounds for the model, and removes both when it leaves
 * composition. A zero-height custom layout makes it overlap the content above instead of taking
 * space.
 */
package com.elroren.inputarea

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import com.elroren.ui.components.foundation.CozeDropShadows
import com.elroren.ui.components.foundation.cozeDropShadow
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseAccent

/**
 * Bottom padding of the expanded panel, which keeps it apart from the trigger pill below it.
 */
val TaskProgressPanelBottomGap = CozeTokens.Spacing.app(12)

@Composable
fun TaskProgressHeader(
    controller: TaskProgressController,
    model: InputAreaModel,
) {
    val progressState by controller.store.state.collectAsState()
    val inputState by model.state.collectAsState()
    val snapshot = progressState.snapshot
    // Because this returns before the DisposableEffect, a snapshot turning null or empty, or a
    // composer surface opening, makes the effect leave composition, and its onDispose clears both
    // registries.
    if (snapshot == null || inputState.ui.activeComposerSurface != null || snapshot.items.isEmpty()) return
    // Counts every item that is not Pending as a reached step. For example, 5 items with 2 Pending
    // gives 3, shown as "3 / 5".
    val normalizedStep = snapshot.items.count { item -> item.status != TaskProgressItemStatus.Pending }
    val density = LocalDensity.current
    // Pixel distance the expanded panel slides in from and out to, measured from below its final
    // position.
    val fromBottomPadding = with(density) { 8.dp.roundToPx() }
    // Adds the same tokens the trigger uses for its height (40) and bottom padding (12), so the
    // registered gap matches the collapsed pill's vertical footprint.
    val promptPeekGapPx = with(density) {
        (CozeTokens.Spacing.app(40) + CozeTokens.Spacing.app(12)).roundToPx()
    }
    // Keyed on the gap as well, so a density change disposes first, then sets the new pixel value.
    DisposableEffect(model, promptPeekGapPx) {
        InputAreaContentOcclusionRegistry.set(model, promptPeekGapPx)
        onDispose {
            InputAreaContentOcclusionRegistry.clear(model)
            // Removes the id that the Column's onGloballyPositioned registers; otherwise stale
            // bounds would stay registered after the header goes away.
            InputAreaPointerBoundsRegistry.removeInteractive(model, "task-progress.root")
        }
    }

    // Takes no height of its own and draws the content above its top edge.
    Layout(
        modifier = Modifier
            .fillMaxWidth()
            .zIndex(3f),
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = CozeTokens.Spacing.app(12))
                    .onGloballyPositioned { coordinates ->
                        InputAreaPointerBoundsRegistry.setInteractive(
                            model = model,
                            id = "task-progress.root",
                            bounds = coordinates.boundsInWindow(),
                        )
                    },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                TaskProgressFloatingContent(
                    controller = controller,
                    progressState = progressState,
                    snapshot = snapshot,
                    normalizedStep = normalizedStep,
                    fromBottomPadding = fromBottomPadding,
                )
            }
        },
    ) { measurables, constraints ->
        val placeable =
            measurables.single().measure(
                constraints.copy(
                    minHeight = 0,
                    maxHeight = Constraints.Infinity,
                ),
            )
        // Height is measured without a bound, reported as 0, and the content placed at minus its
        // height. For example, 300px of content occupies y from -300 to 0, growing upward from the
        // layout's top edge.
        layout(placeable.width, 0) {
            placeable.placeRelative(x = 0, y = -placeable.height)
        }
    }
}

/**
 * Wraps the shared panel with a test tag, full width and the bottom gap; it is public and used
 * here as the animated content.
 */
@Composable
fun TaskProgressExpandedPanel(
    snapshot: TaskProgressSnapshot,
) {
    Box(
        modifier = Modifier
            .testTag("task-progress-expanded-panel")
            .fillMaxWidth()
            .padding(bottom = TaskProgressPanelBottomGap),
        contentAlignment = Alignment.TopStart,
    ) {
        TaskProgressPanel(
            snapshot = snapshot,
        )
    }
}

/**
 * Stacks the expandable panel above the trigger pill, both centred horizontally, so expanding
 * grows the column upward within the zero-height parent.
 */
@Composable
private fun TaskProgressFloatingContent(
    controller: TaskProgressController,
    progressState: TaskProgressPluginState,
    snapshot: TaskProgressSnapshot,
    normalizedStep: Int,
    fromBottomPadding: Int,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Enter and exit are anchored at the bottom: the panel expands from and shrinks toward its
        // bottom edge, scales between 0.98 and full size about bottom centre, and slides by
        // fromBottomPadding from below.
        AnimatedVisibility(
            visible = progressState.expanded,
            enter = expandVertically(
                animationSpec = composerEnterTransition(),
                expandFrom = Alignment.Bottom,
            ) + fadeIn(
                animationSpec = composerEnterTransition(),
            ) + scaleIn(
                animationSpec = composerEnterTransition(),
                initialScale = 0.98f,
                transformOrigin = TransformOrigin(0.5f, 1f),
            ) + slideInVertically(
                animationSpec = composerEnterTransition(),
            ) { fromBottomPadding },
            exit = shrinkVertically(
                animationSpec = composerExitTransition(),
                shrinkTowards = Alignment.Bottom,
            ) + fadeOut(
                animationSpec = composerExitTransition(),
            ) + scaleOut(
                animationSpec = composerExitTransition(),
                targetScale = 0.98f,
                transformOrigin = TransformOrigin(0.5f, 1f),
            ) + slideOutVertically(
                animationSpec = composerExitTransition(),
            ) { fromBottomPadding },
        ) {
            TaskProgressExpandedPanel(
                snapshot = snapshot,
            )
        }
        // The press source is remembered so the pressed state survives recomposition; the
        // clickable below sets indication to null, so this scale is the only press feedback.
        val pressInteractionSource = remember { MutableInteractionSource() }
        val pressed by pressInteractionSource.collectIsPressedAsState()
        // Kept as a State object rather than delegated so its value is read inside the
        // graphicsLayer block.
        val pressScale = animateFloatAsState(
            targetValue = if (pressed) 0.985f else 1f,
            animationSpec = composerFeedbackTransition(),
            label = "task-progress-trigger-scale",
        )
        // When expanded, the pill uses text1 at full opacity with no border; when collapsed, color
        // and alpha are passed as null.
        ComposerFlowGlassSurface(
            variant = ComposerFlowGlassVariant.Floating,
            shape = CircleShape,
            showBorder = !progressState.expanded,
            color = if (progressState.expanded) CozeTheme.colorScheme.text1 else null,
            alpha = if (progressState.expanded) 1f else null,
            alignment = Alignment.Center,
            modifier = Modifier
                .padding(bottom = CozeTokens.Spacing.app(12))
                .height(CozeTokens.Spacing.app(40))
                .graphicsLayer {
                    // The scale is applied in the graphics layer, so it changes how the pill is
                    // drawn without changing its measured size or the layout around it.
                    scaleX = pressScale.value
                    scaleY = pressScale.value
                }.cozeDropShadow(
                    shape = CircleShape,
                    shadows = CozeDropShadows.shadowMd,
                ).clickable(
                    interactionSource = pressInteractionSource,
                    indication = null,
                    onClick = controller::toggle,
                ),
        ) {
            Row(
                modifier = Modifier.padding(
                    start = CozeTokens.Spacing.app(12),
                    end = CozeTokens.Spacing.app(16),
                ),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(6)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Gets the same counts as the label, plus the snapshot's overall status, and is
                // highlighted while the panel is expanded.
                TaskProgressSummaryIcon(
                    current = normalizedStep,
                    total = snapshot.items.size,
                    status = snapshot.status,
                    highlighted = progressState.expanded,
                )
                // The label switches to the accent colour while expanded, matching the highlighted
                // icon.
                Text(
                    text = "$normalizedStep / ${snapshot.items.size}",
                    color = if (progressState.expanded) CozeTheme.colorScheme.baseAccent else CozeTheme.colorScheme.text2,
                    style = CozeTokens.Typography.base16Medium.copy(lineHeight = 16.sp),
                )
            }
        }
    }
}
