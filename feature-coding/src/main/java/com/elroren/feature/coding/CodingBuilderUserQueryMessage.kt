/*
 * Renders a user's chat message in the builder coding view as a tinted bubble of text and
 * attachment tags, with a small progress spinner beside it while the message is sending.
 * BuilderUserQueryMessage chooses the blocks to show, tracks touch state for the bubble colour,
 * and passes each UploadFile block to BuilderUserUploadFileTag. That tag shows a thumbnail or icon
 * plus the file name and opens a menu on long-press. The check in isBuilderUserImageAttachment
 * decides both thumbnail versus icon and which icon is drawn. Tap and copy actions go to the
 * caller's callbacks; this code only shows the toast after a copy.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.coding.CodingChatPromptBlock
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.foundation.CozeDropdownMenu
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.dustyGreen2
import com.elroren.ui.theme.dustyGreen3

/**
 * Center alignment with Trim.None splits the extra line height evenly above and below every line,
 * including the first and last, so a 16sp font in a 26sp line gets 5sp on each side.
 */
private val BuilderUserMessageStyle = CozeTokens.Typography.base16.copy(
    fontSize = 16.sp,
    lineHeight = 26.sp,
    lineHeightStyle = LineHeightStyle(
        alignment = LineHeightStyle.Alignment.Center,
        trim = LineHeightStyle.Trim.None
    )
)

/**
 * Applied to the whole bubble while isSending is true; otherwise alpha stays at 1f.
 */
private const val BuilderSendingMessageAlpha = 0.6f
/**
 * Holds lowercase extensions only, and callers lowercase the suffix before checking, so
 * "PHOTO.JPG" still matches.
 */
private val BuilderUserImageExtensions = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp")

/**
 * Callers may pass plain content, structured prompt blocks, or both; prompt wins whenever it is
 * non-empty, and content is then ignored. onCopyAttachmentLink must return whether the copy
 * worked, because its result picks the toast.
 */
@Composable
fun BuilderUserQueryMessage(
    content: String,
    prompt: List<CodingChatPromptBlock> = emptyList(),
    isSending: Boolean = false,
    isHighlighted: Boolean = false,
    onAttachmentClick: (CodingChatPromptBlock.UploadFile) -> Unit = {},
    onCopyAttachmentLink: (String) -> Boolean = { false }
) {
    // Set only by the pointer handler below, and not saved across configuration changes.
    var isMessageBubblePressed by remember { mutableStateOf(false) }
    // Falls back to a single Text block only when prompt is empty; if content is empty too, the
    // bubble renders with no children.
    val promptBlocks = if (prompt.isEmpty() && content.isNotEmpty()) {
        listOf(CodingChatPromptBlock.Text(content))
    } else {
        prompt
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp * 0.95f),
        verticalAlignment = Alignment.Top
    ) {
        Surface(
            shape = RoundedCornerShape(10.dp),
            color = if (isMessageBubblePressed || isHighlighted) {
                CozeTheme.colorScheme.dustyGreen3
            } else {
                CozeTheme.colorScheme.dustyGreen2
            },
            modifier = Modifier
                .weight(1f, fill = false)
                .alpha(if (isSending) BuilderSendingMessageAlpha else 1f)
                // Tracks the press state in the initial pass so the bubble highlights while touched.
                .pointerInput(Unit) {
                    awaitEachGesture {
                        // Using requireUnconsumed = false and the Initial pass lets this see the
                        // press even when a child tag's combinedClickable handles the same touch,
                        // so pressing an attachment also tints the bubble.
                        awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                        isMessageBubblePressed = true
                        // Returns on either release or cancellation, so the flag is cleared even
                        // when another handler takes over the gesture.
                        waitForUpOrCancellation(pass = PointerEventPass.Initial)
                        isMessageBubblePressed = false
                    }
                }
        ) {
            FlowRow(
                modifier = Modifier.padding(10.dp * 0.95f),
                horizontalArrangement = Arrangement.Start,
                verticalArrangement = Arrangement.spacedBy(2.dp * 0.95f)
            ) {
                promptBlocks.forEach { block ->
                    when (block) {
                        is CodingChatPromptBlock.Text -> {
                            Text(
                                text = block.text,
                                color = SettingsPrimaryText,
                                style = BuilderUserMessageStyle
                            )
                        }

                        is CodingChatPromptBlock.UploadFile -> {
                            BuilderUserUploadFileTag(
                                file = block,
                                onClick = { onAttachmentClick(block) },
                                onCopyLink = onCopyAttachmentLink
                            )
                        }
                    }
                }
            }
        }
        if (isSending) {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(top = 6.dp * 0.95f)
                    .size(14.dp * 0.95f),
                strokeWidth = 1.5.dp * 0.95f,
                color = SettingsTertiaryText
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun BuilderUserUploadFileTag(
    file: CodingChatPromptBlock.UploadFile,
    onClick: () -> Unit,
    onCopyLink: (String) -> Boolean
) {
    // Uses the name, then the last path segment, then a fixed label. For example, an empty name
    // with path "a/b/report.pdf" gives "report.pdf", while a path ending in '/' gives the fixed
    // label.
    val name = file.name.ifBlank { file.path.substringAfterLast('/').ifBlank { "文件" } }
    val isImage = file.isBuilderUserImageAttachment()
    // Keyed on file so that a different attachment shown here starts with the menu closed.
    var menuExpanded by remember(file) { mutableStateOf(false) }
    Box(contentAlignment = Alignment.TopStart) {
        // Caps the width so that long names are cut off with an ellipsis instead of widening the
        // tag inside the FlowRow.
        Row(
            modifier = Modifier
                .widthIn(max = 180.dp * 0.95f)
                .height(24.dp * 0.95f)
                .combinedClickable(
                    onClick = onClick,
                    onLongClick = { menuExpanded = true },
                    onLongClickLabel = "附件操作"
                )
                .padding(horizontal = 4.dp * 0.95f),
            horizontalArrangement = Arrangement.spacedBy(4.dp * 0.95f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A thumbnail loads only for an image with a non-blank url; an image without a url
            // gets the image icon, and any other file gets the text icon.
            if (isImage && file.url.isNotBlank()) {
                CozeImage(
                    url = file.url,
                    contentDescription = name,
                    modifier = Modifier
                        .size(16.dp * 0.95f)
                        .clip(RoundedCornerShape(2.dp * 0.95f)),
                    scale = ContentScale.Crop,
                    width = 48,
                    height = 48
                )
            } else {
                Icon(
                    imageVector = if (isImage) CozeIcons.fileImage else CozeIcons.fileText,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp * 0.95f),
                    tint = SettingsTertiaryText
                )
            }
            Text(
                text = name,
                color = SettingsTertiaryText,
                style = BuilderUserMessageStyle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        CozeDropdownMenu(
            expanded = menuExpanded,
            onDismissRequest = { menuExpanded = false }
        ) {
            // Closes the menu first, then runs the same action as a plain tap.
            DropdownMenuItem(
                onClick = {
                    menuExpanded = false
                    onClick()
                }
            ) {
                Text("查看")
            }
            // Shows the copy item only when there is a url to copy.
            if (file.url.isNotBlank()) {
                DropdownMenuItem(
                    onClick = {
                        menuExpanded = false
                        if (onCopyLink(file.url)) {
                            CozeToastManager.showSuccess("复制成功")
                        } else {
                            CozeToastManager.showError("复制失败")
                        }
                    }
                ) {
                    Text("复制")
                }
            }
        }
    }
}

/**
 * Uses the same name-to-path fallback as the tag, but without the fixed label. With no dot,
 * substringAfterLast returns the "" default, so "Makefile" gives false, while "shot.PNG" gives
 * "png" and returns true.
 */
fun CodingChatPromptBlock.UploadFile.isBuilderUserImageAttachment(): Boolean {
    val fileName = name.ifBlank { path.substringAfterLast('/') }
    return fileName.substringAfterLast('.', "").lowercase() in BuilderUserImageExtensions
}
