/*
 * Shows a bottom panel for picking how a presentation is exported and then starting the export.
 * The selected mode lives in remembered state. Card taps update that state, and the export button
 * passes it to onExport. Every show and click is also sent through reporter as a page action whose
 * properties come from fileViewerPresentationPanelProperties. Visibility is handled by returning
 * early, so the overlay, the panel and the show effect exist only while visible is true.
 */
package com.elroren.feature.files

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import com.elroren.domain.file.FilePresentationExportMode
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens
import torletor.features_files.generated.resources.Res
import torletor.features_files.generated.resources.ppt_export_edit
import torletor.features_files.generated.resources.ppt_export_preview
import org.jetbrains.compose.resources.painterResource

@Composable
internal fun FileViewerPresentationExportSheet(
    visible: Boolean,
    loading: Boolean,
    onDismiss: () -> Unit,
    taskId: String? = "",
    reporter: FileViewerProductTrackingReporter = NoopFileViewerProductTrackingReporter,
    onExport: (FilePresentationExportMode) -> Unit,
) {
    // Remembered before the visibility check so it keeps the same slot whether or not the sheet is
    // shown. A choice made earlier therefore survives hiding and reshowing while this composable
    // stays in the tree, and it starts as Editable.
    var selectedMode by remember { mutableStateOf(FilePresentationExportMode.Editable) }
    // Returning here drops the LaunchedEffect and the portal from composition, so the show reports
    // below run again each time visible turns true, as well as whenever taskId changes.
    if (!visible) return

    // Report the panel, its options and the default selection once per task.
    LaunchedEffect(taskId) {
        // A null taskId is sent as an empty string through orEmpty, and every event in this sheet
        // does the same.
        reporter.reportSafely(
            event = "space_common_page_action",
            properties = fileViewerPresentationPanelProperties(
                action = "show",
                taskId = taskId.orEmpty(),
                componentTitle = "导出ppt",
            ),
        )
        // These labels must match the subComponentTitle strings sent on card and export clicks so
        // show and click events for the same option line up.
        listOf("图文分层，适合二次编辑修改", "图文不分层，适合直接演示", "导出").forEach { label ->
            reporter.reportSafely(
                event = "space_common_page_action",
                properties = fileViewerPresentationPanelProperties(
                    action = "show",
                    taskId = taskId.orEmpty(),
                    subComponentTitle = label,
                ),
            )
        }
        // Recorded as a click on whichever option selectedMode currently holds when the sheet is
        // shown.
        reporter.reportSafely(
            event = "space_common_page_action",
            properties = fileViewerPresentationPanelProperties(
                action = "click",
                taskId = taskId.orEmpty(),
                subComponentTitle = if (selectedMode == FilePresentationExportMode.Editable) "图文分层，适合二次编辑修改" else "图文不分层，适合直接演示",
            ),
        )
    }

    // The panel is always passed visible = true because the early return has already ruled out the
    // hidden case. onDismiss is the only way the panel asks to close.
    CozeSameWindowOverlayPortal {
        val spacing16 = CozeTokens.Spacing.app(16)
        // Height is capped at 0.8 of the available space, and the content does not scroll, so the
        // two cards and the button must fit within that cap.
        CozeBasicPanel(
            visible = true,
            onDismiss = onDismiss,
            title = "选择导出方式并导出",
            showClose = true,
            closeContentDescription = "关闭",
            panelHeight = BasicPanelHeight.MaxFraction(0.8f),
            contentScrollable = false,
            contentPadding = PaddingValues(CozeTokens.Spacing.app(16)),
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Any mode other than Editable gets the preview image and the unlayered
                    // labels, since only the isEditable flag picks the drawable, the text and the
                    // tracking label.
                    FilePresentationExportMode.entries.forEach { mode ->
                        val isEditable = mode == FilePresentationExportMode.Editable
                        val selected = selectedMode == mode
                        val imageShape = RoundedCornerShape(CozeTokens.Spacing.app(8))
                        // weight(1f) on each card makes the cards split the row width equally.
                        // Selected semantics together with the RadioButton role expose the cards
                        // to accessibility services as a single-choice group.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .semantics { this.selected = selected }
                                .cozeClickable(
                                    enabled = !loading,
                                    role = Role.RadioButton,
                                ) {
                                    // The state is updated before the report. The tracking label
                                    // comes from isEditable, not from selectedMode, so it always
                                    // names the card that was tapped.
                                    selectedMode = mode
                                    reporter.reportSafely(
                                        event = "space_common_page_action",
                                        properties = fileViewerPresentationPanelProperties(
                                            action = "click",
                                            taskId = taskId.orEmpty(),
                                            subComponentTitle = if (isEditable) "图文分层，适合二次编辑修改" else "图文不分层，适合直接演示",
                                        ),
                                    )
                                },
                            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // contentDescription is null because the two Text lines below describe
                            // the option.
                            Image(
                                painter = painterResource(
                                    if (isEditable) {
                                        Res.drawable.ppt_export_edit
                                    } else {
                                        Res.drawable.ppt_export_preview
                                    },
                                ),
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .border(
                                        width = CozeTokens.Spacing.app(2),
                                        color = if (selected) FilesPrimaryText else FilesBorderColor,
                                        shape = imageShape,
                                    )
                                    .padding(CozeTokens.Spacing.app(4))
                                    .clip(imageShape),
                            )
                            // Together the two lines form the same option wording that the
                            // tracking labels send, split into a title and a hint.
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Text(
                                    text = if (isEditable) "图文分层" else "图文不分层",
                                    color = FilesPrimaryText,
                                    style = CozeTokens.Typography.sm14,
                                )
                                Text(
                                    text = if (isEditable) "适合二次编辑修改" else "适合直接演示",
                                    color = FilesPrimaryText,
                                    style = CozeTokens.Typography.sm14,
                                )
                            }
                        }
                    }
                }
                // While loading, the button shows its loading state and is disabled, which blocks
                // a second export and matches the locked cards.
                CozeButton(
                    modifier = Modifier.fillMaxWidth(),
                    size = ButtonSize.Large,
                    loading = loading,
                    enabled = !loading,
                    onClick = {
                        reporter.reportSafely(
                            event = "space_common_page_action",
                            properties = fileViewerPresentationPanelProperties(
                                action = "click",
                                taskId = taskId.orEmpty(),
                                subComponentTitle = "导出",
                            ),
                        )
                        onExport(selectedMode)
                    },
                ) {
                    // The label switches to the in-progress text while loading is true.
                    CozeButtonText(
                        text = if (loading) {
                            "正在导出"
                        } else {
                            "导出"
                        },
                    )
                }
            }
        }
    }
}
