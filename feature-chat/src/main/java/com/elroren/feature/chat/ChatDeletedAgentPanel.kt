/*
 * Shows a modal overlay telling the user that the agent behind a chat message has been deleted.
 * DeletedAgentPanel reads the message's sender info and stacks four parts: the agent avatar, its
 * name, a fixed notice line, and an optional "created by" row. The panel closes when the overlay
 * is dismissed or the confirm button is pressed, since both call the caller's onDismiss.
 * DeletedAgentAvatar and DeletedAgentOwnerText are private helpers that keep the avatar and the
 * small grey words of the creator row consistent.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.ChatMessage
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.CozeOverlay
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import torletor.features_chat.generated.resources.Res
import torletor.features_chat.generated.resources.chat_default_agent_avatar

import org.jetbrains.compose.resources.painterResource

/**
 * Width is a plain 266.dp, while the radius and sizes below all go through chatWebAndroidAppDp.
 */
val DeletedAgentPanelWidth = 266.dp
val DeletedAgentPanelCornerRadius = chatWebAndroidAppDp(16)
val DeletedAgentAvatarSize = chatWebAndroidAppDp(56)
val DeletedAgentOwnerAvatarSize = chatWebAndroidAppDp(16)
val DeletedAgentConfirmButtonHeight = chatWebAndroidAppDp(38)

@Composable
fun DeletedAgentPanel(
    message: ChatMessage,
    currentUserId: String,
    onDismiss: () -> Unit
) {
    // With no senderInfo, the function returns before CozeOverlay is composed, so no panel appears
    // and onDismiss is never called from here.
    val sender = message.senderInfo ?: return
    // A blank or whitespace-only name such as "  " is replaced by the fixed placeholder label, so
    // the title line is never empty.
    val deletedAgentName = sender.name.ifBlank { "已删除 Agent" }

    // visible is hard-coded to true, so whether the overlay shows depends only on whether the
    // caller composes this panel. The caller must stop composing it inside onDismiss.
    CozeOverlay(
        visible = true,
        onDismiss = onDismiss
    ) {
        // Padding is applied after clip and background, so the padded margin takes the bg1 colour
        // inside the rounded corners.
        Column(
            modifier = Modifier
                .width(DeletedAgentPanelWidth)
                .clip(RoundedCornerShape(DeletedAgentPanelCornerRadius))
                .background(CozeTheme.colorScheme.bg1)
                .padding(
                    start = chatWebAndroidAppDp(15),
                    top = chatWebAndroidAppDp(18),
                    end = chatWebAndroidAppDp(15),
                    bottom = chatWebAndroidAppDp(14)
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            DeletedAgentAvatar(
                avatarUrl = sender.avatarUrl,
                size = DeletedAgentAvatarSize,
                useAgentFallback = true
            )
            // fillMaxWidth, centred alignment and a one-line ellipsis keep long agent names inside
            // the fixed panel width instead of wrapping.
            Text(
                text = deletedAgentName,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = chatWebAndroidAppDp(14)),
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.base16.copy(
                    fontSize = chatWebAndroidAppSp(16),
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = chatWebAndroidAppSp(22)
                ),
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = "该 Agent 已被删除",
                modifier = Modifier
                    .padding(top = chatWebAndroidAppDp(8)),
                color = CozeTheme.colorScheme.text2,
                style = CozeTokens.Typography.sm14.copy(
                    fontSize = chatWebAndroidAppSp(14),
                    lineHeight = chatWebAndroidAppSp(20)
                ),
                textAlign = TextAlign.Center
            )

            // The creator row depends on both the message and the viewing user, so the same
            // message can show it for one user and hide it for another.
            if (shouldShowDeletedAgentCreator(message, currentUserId)) {
                Row(
                    modifier = Modifier.padding(top = chatWebAndroidAppDp(6)),
                    horizontalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(4)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    DeletedAgentOwnerText("由")
                    // The creator avatar has its own check, so the row can show the creator's name
                    // without an avatar.
                    if (shouldShowDeletedAgentCreatorAvatar(message)) {
                        DeletedAgentAvatar(
                            avatarUrl = sender.creatorAvatarUrl,
                            size = DeletedAgentOwnerAvatarSize,
                            useAgentFallback = false
                        )
                    }
                    // A null creatorName renders as empty text. The 96 cap ellipsizes long names
                    // so the trailing word still fits on the row.
                    Text(
                        text = sender.creatorName.orEmpty(),
                        modifier = Modifier.widthIn(max = chatWebAndroidAppDp(96)),
                        color = CozeTheme.colorScheme.text1,
                        style = CozeTokens.Typography.xs12.copy(
                            fontSize = chatWebAndroidAppSp(12),
                            fontWeight = FontWeight.Medium,
                            lineHeight = chatWebAndroidAppSp(17)
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    DeletedAgentOwnerText("创建")
                }
            }

            // top padding comes before height, so the 20 gap sits outside the button and the 38
            // height plus the 6 rounded clip apply to the button itself.
            CozeButton(
                onClick = onDismiss,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = chatWebAndroidAppDp(20))
                    .height(DeletedAgentConfirmButtonHeight)
                    .clip(RoundedCornerShape(chatWebAndroidAppDp(6))),
                size = ButtonSize.Default,
                contentPadding = PaddingValues(horizontal = chatWebAndroidAppDp(16))
            ) {
                Text(text = "知道了")
            }
        }
    }
}

/**
 * Crops the image into a circle of the given size. A null URL is passed on as an empty string, and
 * the lambda content covers what CozeImage shows in its fallback slot.
 */
@Composable
private fun DeletedAgentAvatar(
    avatarUrl: String?,
    size: Dp,
    useAgentFallback: Boolean
) {
    // The painter is loaded on every composition, whatever useAgentFallback is, so the fallback
    // lambda can use it without its own resource lookup.
    val fallbackPainter = painterResource(Res.drawable.chat_default_agent_avatar)
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape),
        contentAlignment = Alignment.Center
    ) {
        CozeImage(
            url = avatarUrl.orEmpty(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            scale = ContentScale.Crop
        ) {
            // Agent avatars fall back to the default agent image; creator avatars show nothing
            if (useAgentFallback) {
                Image(
                    painter = fallbackPainter,
                    contentDescription = null,
                    modifier = Modifier.size(size),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}

/**
 * Styles the fixed words on each side of the creator name in the muted text3 colour at 12sp,
 * without a line limit.
 */
@Composable
private fun DeletedAgentOwnerText(text: String) {
    Text(
        text = text,
        color = CozeTheme.colorScheme.text3,
        style = CozeTokens.Typography.xs12.copy(
            fontSize = chatWebAndroidAppSp(12),
            lineHeight = chatWebAndroidAppSp(17)
        )
    )
}
