/*
 * Renders one A2UI render model as composable content: a full-width box with a minimum height
 * holds the model's root node inside a render boundary keyed by the root id, followed by a notice
 * when the model lists unsupported types. The node tree receives the current data model value plus
 * every callback, icon set and image loader passed in. While processing is true, the content fades
 * to half opacity, a full-size touch shield covers it, and a centred progress indicator is drawn
 * on top.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

import com.elroren.feature.chat.a2ui.runtime.ChatA2uiDataModelState
import com.elroren.ui.theme.CozeTheme

/**
 * Implements the no-argument composable function type, so an instance can be passed wherever a
 * composable content slot is expected.
 */
internal class ChatA2uiContentBody(
    private val modifier: Modifier,
    private val model: ChatA2uiRenderModel,
    private val processing: Boolean,
    private val dataModelState: ChatA2uiDataModelState,
    private val onCopyText: (String) -> Unit,
    private val onInputQuery: (ChatA2uiInputQueryAction) -> Unit,
    private val onSendCozeMessage: (String) -> Unit,
    private val onGotoProject: (ChatA2uiGotoProjectAction) -> Unit,
    private val onCreateAndGotoProject: (ChatA2uiCreateAndGotoProjectAction) -> Unit,
    private val onUpgradeClient: () -> Unit,
    private val markdownIcons: ChatMarkdownIcons?,
    private val attachmentIcons: ChatAttachmentIcons?,
    private val loadImage: @Composable (String) -> Painter?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The minimum height keeps the box at least A2uiRootMinHeight tall even when the tree
        // draws little, which also leaves room for the centred spinner.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .heightIn(min = A2uiRootMinHeight),
            contentAlignment = Alignment.TopStart,
        ) {
            ChatA2uiRenderBoundary(
                reportKey = model.rootId,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The alpha covers both the node tree and the unsupported-types notice, so both
                // dim to half while processing.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .alpha(if (processing) 0.5f else 1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Starts at the model's root id and passes every callback and icon set through
                    // unchanged.
                    ChatA2uiNode(
                        componentId = model.rootId,
                        components = model.components,
                        dataModel = dataModelState.value,
                        modifier = Modifier.fillMaxWidth(),
                        onCopyText = onCopyText,
                        onInputQuery = onInputQuery,
                        onSendCozeMessage = onSendCozeMessage,
                        onGotoProject = onGotoProject,
                        onCreateAndGotoProject = onCreateAndGotoProject,
                        onUpgradeClient = onUpgradeClient,
                        markdownIcons = markdownIcons,
                        attachmentIcons = attachmentIcons,
                        loadImage = loadImage,
                    )
                    // An empty unsupported-types list adds nothing below the tree.
                    if (model.unsupportedTypes.isNotEmpty()) {
                        ChatA2uiUnsupportedTypes(model.unsupportedTypes)
                    }
                }
            }
            // Placed after the boundary in the Box, so it is stacked above the content and
            // receives taps first; a null indication means a tap gives no visual feedback.
            if (processing) {
                // Remembered inside the processing branch, so a fresh source is created each time
                // processing turns on again.
                val interactionSource = remember {
                    MutableInteractionSource()
                }
                // Swallows touches so the content can't be used while processing.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = { },
                        ),
                )
            }
            // Placed last, so the spinner is stacked above both the content and the touch shield.
            if (processing) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = CozeTheme.colorScheme.brand3,
                        strokeWidth = 2.dp,
                    )
                }
            }
        }
    }
}
