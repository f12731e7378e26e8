/*
 * Draws the control area under an image, choosing one of three layouts from caller-supplied flags:
 * template-preview actions, the edit toolbar, or the viewer layout. The viewer layout stacks
 * viewer actions, history and compare controls, a template strip and the edit-action chips, each
 * gated by the action policy. These composables hold no state of their own. Every flag and
 * callback is passed down from ClawImageOperationArea, and clicks go back up through those
 * callbacks. Most rows and chips set a test tag and a content description built by helper
 * functions, so tests and screen readers see the state of each control.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.domain.image.ImageEditTemplate
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.CozeImageEditorIcons
import com.elroren.ui.theme.CozeTokens

import torletor.features_settings.generated.resources.Res
import torletor.features_settings.generated.resources.coz_after_comparison
import torletor.features_settings.generated.resources.coz_before_comparison

import org.jetbrains.compose.resources.painterResource

@Composable
fun ClawImageOperationArea(
    actionPolicy: ClawImageEffectiveActionPolicy,
    isEditing: Boolean,
    mode: ClawImageEditMode?,
    isPreviewingTemplate: Boolean,
    isComparing: Boolean,
    onStartEdit: (ClawImageEditMode) -> Unit,
    onUndo: () -> Unit,
    onRedo: () -> Unit,
    onTemplatePreview: () -> Unit,
    onCancelTemplatePreview: () -> Unit,
    onApplyTemplatePreview: () -> Unit,
    onComparePressedChange: (Boolean) -> Unit,
    imageTemplates: List<ImageEditTemplate>,
    isLoadingTemplates: Boolean,
    onApplyTemplate: (ImageEditTemplate) -> Unit,
    onQuickEdit: (String) -> Unit,
    isFavorited: Boolean,
    isFavoritePending: Boolean,
    isDownloading: Boolean,
    onDownload: () -> Unit,
    onFavorite: () -> Unit,
    onQuote: () -> Unit,
    isBusy: Boolean,
    emptyBottomInsetHeight: Dp,
    modifier: Modifier = Modifier,
    activeControlHeightDp: Float = 44f,
    onActiveControlHeightChanged: (Float) -> Unit = {},
    canUndo: Boolean = false,
    canRedo: Boolean = false,
    localUndoAvailable: Boolean = false,
    localRedoAvailable: Boolean = false,
) {
    // The background fills the whole column, including the bottom s6 padding. Children are spaced
    // s3 apart, so a row that is left out also removes its gap.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(SettingsPageBackground)
            .padding(bottom = CozeTokens.Spacing.s6),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        // The order of the branches sets precedence. Template preview wins over editing, and
        // editing wins over the viewer layout. When both isPreviewingTemplate and isEditing are
        // true, only the preview actions show.
        if (isPreviewingTemplate) {
            ClawTemplatePreviewActions(
                onCancelTemplatePreview,
                onApplyTemplatePreview,
            )
        } else if (isEditing) {
            // The edit toolbar gets localUndoAvailable and localRedoAvailable, not canUndo and
            // canRedo. Edit-mode undo and redo availability is therefore tracked apart from the
            // version history used in the viewer layout.
            ClawEditToolbar(
                activeControlHeightDp,
                onActiveControlHeightChanged,
                localUndoAvailable,
                localRedoAvailable,
                onUndo,
                onRedo,
            )
        } else {
            // The viewer row is drawn only when at least one of download, favorite or quote is
            // allowed. This avoids an empty row that would still take a spacedBy gap.
            if (
                actionPolicy.canDownload ||
                actionPolicy.canFavorite ||
                actionPolicy.canQuote
            ) {
                ClawViewerActions(
                    policy = actionPolicy,
                    isFavorited = isFavorited,
                    isFavoritePending = isFavoritePending,
                    isDownloading = isDownloading,
                    onDownload = onDownload,
                    onToggleFavorite = onFavorite,
                    onQuote = onQuote,
                )
            }

            // History controls, the template strip and the edit chips all depend on canEdit. A
            // view-only policy shows at most the viewer row.
            if (actionPolicy.canEdit) {
                ClawImageHistoryControls(
                    isComparing = isComparing,
                    canUndo = canUndo,
                    canRedo = canRedo,
                    onPreviousVersion = onUndo,
                    onNextVersion = onRedo,
                    onComparePressedChange = onComparePressedChange,
                )
                // While templates load, the strip shows a placeholder. Once loading ends with an
                // empty list, the whole strip is removed, including its "原图" chip.
                if (isLoadingTemplates || imageTemplates.isNotEmpty()) {
                    ClawTemplateList(
                        list = imageTemplates,
                        isLoadingTemplates = isLoadingTemplates,
                        isBusy = isBusy,
                        onTemplateSelected = onTemplatePreview,
                        onTemplateConfirmed = onApplyTemplate,
                    )
                }
                ClawActionButtons(
                    onStartEdit = onStartEdit,
                    onQuickEdit = onQuickEdit,
                    isBusy = isBusy,
                )
            }
        }

        // This check sits outside the three-way branch, so the bottom spacer is added in preview,
        // edit and viewer layouts whenever editing is allowed.
        if (actionPolicy.canEdit) {
            Spacer(modifier = Modifier.height(emptyBottomInsetHeight))
        }
    }
}

/**
 * This is the content height of ClawImageEmptyBottomInset; the navigation-bar inset is added on
 * top of it.
 */
val ClawImageEmptyBottomInsetHeight = CozeTokens.Spacing.s3

@Composable
fun ClawImageEmptyBottomInset() {
    // navigationBarsPadding comes before height, so the navigation-bar inset is added on top of
    // the s3 height. The background comes first, so it also paints behind the inset. With a 24dp
    // bar inset, for example, the spacer is 24dp plus s3 tall.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .background(SettingsPageBackground)
            .navigationBarsPadding()
            .height(ClawImageEmptyBottomInsetHeight),
    )
}

@Composable
private fun ClawViewerActions(
    policy: ClawImageEffectiveActionPolicy,
    isFavorited: Boolean,
    isFavoritePending: Boolean,
    isDownloading: Boolean,
    onDownload: () -> Unit,
    onToggleFavorite: () -> Unit,
    onQuote: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("claw-image-viewer-actions")
            .semantics(mergeDescendants = false) {
                // mergeDescendants = false keeps each button separately focusable. The row still
                // gets a summary built from the policy flags and the loading states.
                contentDescription = clawViewerActionsContentDescription(
                    canDownload = policy.canDownload,
                    canFavorite = policy.canFavorite,
                    canQuote = policy.canQuote,
                    isFavorite = isFavorited,
                    favoriteLoading = isFavoritePending,
                    downloadInFlight = isDownloading,
                )
            }
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        // Each visible button gets weight 1f, so the buttons share the row width equally. With two
        // buttons, each takes half of the width left after one s3 gap.
        if (policy.canDownload) {
            // While downloading, the icon and label switch to the loader and "下载中". onDownload
            // stays wired, so any guard against repeat taps is up to the caller.
            ClawToolButton(
                icon = if (isDownloading) CozeIcons.loaderCircle else CozeIcons.download,
                label = if (isDownloading) "下载中" else "下载",
                modifier = Modifier.weight(1f),
                onClick = onDownload,
            )
        }
        if (policy.canFavorite) {
            ClawToolButton(
                icon = if (isFavoritePending) CozeIcons.loaderCircle else CozeIcons.heart,
                label = when {
                    // The pending check comes first, so "收藏中" shows during a toggle whatever the
                    // current favorite state is.
                    isFavoritePending -> "收藏中"
                    // The label names the action a tap would take. An already favorited image
                    // reads "取消收藏".
                    isFavorited -> "取消收藏"
                    else -> "收藏"
                },
                modifier = Modifier.weight(1f),
                onClick = onToggleFavorite,
            )
        }
        if (policy.canQuote) {
            ClawToolButton(
                icon = CozeIcons.quote,
                label = "引用",
                modifier = Modifier.weight(1f),
                onClick = onQuote,
            )
        }
    }
}

@Composable
private fun ClawTemplateList(
    list: List<ImageEditTemplate>,
    isLoadingTemplates: Boolean,
    isBusy: Boolean,
    onTemplateSelected: () -> Unit,
    onTemplateConfirmed: (ImageEditTemplate) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("claw-image-template-list")
            .semantics(mergeDescendants = false) {
                // The count in the description is list.size even while loading, when the chips
                // themselves are not drawn.
                contentDescription = clawTemplateListContentDescription(
                    templateCount = list.size,
                    loading = isLoadingTemplates,
                    actionInFlight = isBusy,
                )
            }
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        // The "原图" chip always comes first and is always drawn as selected. It keeps the default
        // enabled = true, so it stays tappable while isBusy. Tapping it calls onTemplateSelected,
        // which the caller wires to onTemplatePreview.
        ClawTemplateChip(
            title = "原图",
            selected = true,
            onClick = onTemplateSelected,
        )
        if (isLoadingTemplates) {
            // While loading, a single disabled placeholder chip replaces every template chip. It
            // keeps the no-op onClick default.
            ClawTemplateChip(title = "模板加载中", enabled = false)
        } else {
            // Template chips are disabled while isBusy. Each click passes its own template to
            // onTemplateConfirmed, which is wired to onApplyTemplate.
            list.forEach { template ->
                ClawTemplateChip(
                    title = template.name,
                    selected = false,
                    enabled = !isBusy,
                    onClick = { onTemplateConfirmed(template) },
                )
            }
        }
    }
}

@Composable
private fun ClawTemplateChip(
    title: String,
    selected: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // A 999dp corner radius is larger than half of any chip height, so the corners clamp and the
    // chip draws as a pill.
    val shape = RoundedCornerShape(999.dp)
    Surface(
        modifier = Modifier
            .testTag(ClawImageOperationTestTags.templateChip(title))
            .semantics(mergeDescendants = false) {
                // The explicit receiver is needed because the selected parameter shadows the
                // selected semantics property. Without it, the line would assign the parameter to
                // itself and would not compile.
                this.selected = selected
                contentDescription = clawTemplateChipContentDescription(
                    title = title,
                    selected = selected,
                    enabled = enabled,
                )
            }
            .cozeClickable(
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            ),
        shape = shape,
        color = if (selected) SettingsPrimaryText else SettingsPageBackground,
        border = BorderStroke(0.5.dp, SettingsBorderColor),
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(
                horizontal = CozeTokens.Spacing.s3,
                vertical = CozeTokens.Spacing.s2,
            ),
            style = CozeTokens.Typography.xs12,
            color = if (selected) {
                // A selected chip uses inverted colors: the primary text color fills the surface
                // and the card background color draws the text.
                SettingsCardBackground
            } else {
                // Unselected chips fade their text to 55% alpha when disabled. The border and fill
                // stay the same.
                SettingsSecondaryText.copy(alpha = if (enabled) 1f else 0.55f)
            },
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun ClawActionButtons(
    onStartEdit: (ClawImageEditMode) -> Unit,
    onQuickEdit: (String) -> Unit,
    isBusy: Boolean,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("claw-image-quick-actions")
            .semantics {
                // Unlike the other rows, this semantics block does not pass mergeDescendants. Its
                // description only reflects whether an action is busy.
                contentDescription = clawQuickActionsContentDescription(isBusy)
            }
            .horizontalScroll(rememberScrollState())
            .padding(
                horizontal = CozeTokens.Spacing.app(12),
                vertical = CozeTokens.Spacing.app(1),
            ),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.Top,
    ) {
        // The label string drives both the text shown and the dispatch in the when below. Changing
        // a label here without changing the matching branch sends taps to a different branch.
        listOf(
            CozeImageEditorIcons.Edit to "局部调整",
            CozeImageEditorIcons.Eraser to "消除",
            CozeImageEditorIcons.PencilStar to "改字",
            CozeImageEditorIcons.QualityEnhance to "变清晰",
            CozeImageEditorIcons.Cutout to "抠图",
        ).forEach { (icon, label) ->
            ClawImageActionChip(
                icon = icon,
                label = label,
                enabled = !isBusy,
                // Brush-based actions open an edit mode; the others are one-shot quick edits.
                onClick = when (label) {
                    "局部调整", "消除", "改字" -> {
                        {
                            // "消除" maps to Erase and "改字" to TextReplace. Any other label that
                            // reaches this branch, here only "局部调整", falls to LocalAdjust.
                            onStartEdit(
                                if (label == "消除") {
                                    ClawImageEditMode.Erase
                                } else if (label == "改字") {
                                    ClawImageEditMode.TextReplace
                                } else {
                                    ClawImageEditMode.LocalAdjust
                                },
                            )
                        }
                    }
                    "变清晰", "抠图" -> {
                        { onQuickEdit(label) }
                    }
                    else -> {
                        {}
                    }
                },
            )
        }
    }
}

@Composable
private fun ClawImageHistoryControls(
    isComparing: Boolean,
    canUndo: Boolean,
    canRedo: Boolean,
    onPreviousVersion: () -> Unit,
    onNextVersion: () -> Unit,
    onComparePressedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = CozeTokens.Spacing.app(20),
                vertical = CozeTokens.Spacing.app(8),
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Undo and redo turn clickability off through cozeClickable's enabled flag. Their tint
        // stays SettingsTertiaryText in both states, so nothing changes visually when they are
        // unavailable.
        Icon(
            CozeImageEditorIcons.ArrowBack,
            contentDescription = "撤销",
            modifier = Modifier
                .size(CozeTokens.Spacing.app(22))
                .testTag(ClawImageOperationTestTags.historyAction("undo"))
                .cozeClickable(
                    enabled = canUndo,
                    role = Role.Button,
                    onClick = onPreviousVersion,
                ),
            tint = SettingsTertiaryText,
        )
        Spacer(modifier = Modifier.width(CozeTokens.Spacing.s4))
        Icon(
            CozeImageEditorIcons.ArrowForward,
            contentDescription = "重做",
            modifier = Modifier
                .size(CozeTokens.Spacing.app(22))
                .testTag(ClawImageOperationTestTags.historyAction("redo"))
                .cozeClickable(
                    enabled = canRedo,
                    role = Role.Button,
                    onClick = onNextVersion,
                ),
            tint = SettingsTertiaryText,
        )
        // The weighted spacer takes all leftover width and pushes the compare icon to the far end
        // of the row.
        Spacer(modifier = Modifier.weight(1f))
        // The drawable switches between the after and before images depending on isComparing.
        // isComparing changes only through onComparePressedChange from the press gesture.
        Image(
            painter = painterResource(
                if (isComparing) Res.drawable.coz_after_comparison else Res.drawable.coz_before_comparison,
            ),
            contentDescription = clawCompareActionContentDescription(isComparing),
            modifier = Modifier
                .size(CozeTokens.Spacing.app(22))
                .testTag(ClawImageOperationTestTags.historyAction("compare"))
                .graphicsLayer { alpha = if (canUndo) 1f else 0.5f }
                .clawComparePressGesture(isComparing, canUndo, onComparePressedChange),
        )
    }
}

@Composable
private fun ClawImageActionChip(
    icon: ImageVector,
    label: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The test tag and description both come from the label, so labels must stay unique for tags
    // to tell the chips apart.
    CozeButton(
        modifier = Modifier
            .testTag(ClawImageOperationTestTags.quickAction(label))
            .semantics {
                contentDescription = clawQuickActionContentDescription(label, enabled)
            },
        variant = ButtonVariant.Outline,
        size = ButtonSize.Small,
        enabled = enabled,
        leadingIcon = {
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.app(16)),
            )
        },
        onClick = onClick,
    ) {
        CozeButtonText(label)
    }
}
