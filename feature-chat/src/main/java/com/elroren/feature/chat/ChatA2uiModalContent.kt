/*
 * Renders a modal's body as a height-capped, scrollable area holding the A2UI tree rooted at
 * presentation.content, followed by a full-width close button. The class implements a composable
 * function type, so an instance can be handed over wherever composable content is expected. Every
 * callback, icon set and image loader is forwarded unchanged into ChatA2uiNode. Scroll position
 * lives in the ScrollState supplied by the caller. Closing does not call a dismiss callback; it
 * writes false into the retained open state.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import com.elroren.feature.chat.a2ui.runtime.ChatA2uiRetainedValue
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTokens

/**
 * All inputs are captured as constructor fields. invoke takes no parameters and reads only these
 * fields.
 */
private class ChatA2uiModalContent(
    private val contentScrollState: ScrollState,
    private val openState: ChatA2uiRetainedValue<Boolean>,
    private val presentation: ChatA2uiModalPresentation,
    private val components: Map<String, SimpleJsonValue.ObjectValue>,
    private val dataModel: SimpleJsonValue,
    private val onCopyText: (String) -> Unit,
    private val onInputQuery: (ChatA2uiInputQueryAction) -> Unit,
    private val onSendCozeMessage: (String) -> Unit,
    private val onGotoProject: (ChatA2uiGotoProjectAction) -> Unit,
    private val onCreateAndGotoProject: (ChatA2uiCreateAndGotoProjectAction) -> Unit,
    private val onUpgradeClient: () -> Unit,
    private val markdownIcons: ChatMarkdownIcons,
    private val attachmentIcons: ChatAttachmentIcons,
    private val loadImage: @Composable (String) -> Painter?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The outer padding surrounds both the content box and the button. Horizontal centering
        // applies to each child, but both children fill the width anyway.
        Column(
            modifier = Modifier.padding(A2uiModalContentPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Modifier order matters here. heightIn bounds the box before verticalScroll, so long
            // content scrolls inside the cap instead of pushing the close button off screen. The
            // top padding comes after verticalScroll, so it sits inside the scrolled content and
            // scrolls away with it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = A2uiModalMessageMaxHeight)
                    .verticalScroll(contentScrollState)
                    .padding(top = CozeTokens.Spacing.s2),
            ) {
                // Rendering starts from the component id in presentation.content. The full
                // components map and data model are passed so nested ids can be resolved further
                // down the tree.
                ChatA2uiNode(
                    componentId = presentation.content,
                    components = components,
                    dataModel = dataModel,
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
            }
            // Closing the modal clears its retained open state.
            CozeButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = A2uiModalButtonTopSpacing),
                variant = ButtonVariant.Secondary,
                size = ButtonSize.Large,
                onClick = { openState.update(false) },
            ) {
                // The label comes from a string resource, so it follows the device locale.
                Text(text = stringResource(R.string.chat_a2ui_modal_close))
            }
        }
    }
}
