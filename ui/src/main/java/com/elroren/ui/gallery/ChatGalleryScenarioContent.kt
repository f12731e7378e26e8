/*
 * Builds fixed demo chat threads for a component gallery, one arrangement per ChatGalleryScenario
 * value, out of shared sample authors, tool call groups, media and artifacts.
 * ChatGalleryScenarioContent picks the arrangement and forwards only the inputs that arrangement
 * reads. The host owns the stage counter and both expansion flags, and user actions flow back
 * through the callbacks. Every thread item goes through ChatGalleryThreadItem, which adds a
 * drawable avatar when the author's name is recognised. Media and artifact pictures come from
 * string ids mapped to drawable resources, and an unknown id falls back to a default drawable
 * rather than failing.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import com.elroren.ui.components.chat.ChatArtifact
import com.elroren.ui.components.chat.ChatArtifactInlineLink
import com.elroren.ui.components.chat.ChatArtifactList
import com.elroren.ui.components.chat.ChatAuthorModel
import com.elroren.ui.components.chat.ChatCreditUsage
import com.elroren.ui.components.chat.ChatExecutionTrace
import com.elroren.ui.components.chat.ChatMedia
import com.elroren.ui.components.chat.ChatMediaGrid
import com.elroren.ui.components.chat.ChatMediaKind
import com.elroren.ui.components.chat.ChatMediaLayout
import com.elroren.ui.components.chat.ChatMediaVideoOverlay
import com.elroren.ui.components.chat.ChatMessageBubble
import com.elroren.ui.components.chat.ChatMessageRole
import com.elroren.ui.components.chat.ChatThreadItem
import com.elroren.ui.components.chat.ChatToolCall
import com.elroren.ui.components.chat.ChatToolCallGroup
import torletor.ui.generated.resources.Res
import torletor.ui.generated.resources.chat_playground_agent_avatar
import torletor.ui.generated.resources.chat_playground_grid_bird
import torletor.ui.generated.resources.chat_playground_grid_folds
import torletor.ui.generated.resources.chat_playground_grid_palms
import torletor.ui.generated.resources.chat_playground_grid_red_glass
import torletor.ui.generated.resources.chat_playground_single_red_glass
import torletor.ui.generated.resources.chat_playground_user_avatar
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource

/**
 * Stateless dispatcher. stage is read only by ImageGenerating and Running, artifactExpanded only
 * by the two artifact scenarios, executionExpanded only by Completed, and messageModifier only by
 * Multi. Changing any other input leaves the selected scenario's output unchanged.
 */
@Composable
fun ChatGalleryScenarioContent(
    scenario: ChatGalleryScenario,
    stage: Int,
    artifactExpanded: Boolean = false,
    executionExpanded: Boolean = false,
    onArtifactExpandedChange: (Boolean) -> Unit = {},
    messageModifier: (String) -> Modifier = { Modifier },
    onOpenArtifact: (ChatArtifact) -> Unit,
    onOpenGroup: (ChatToolCallGroup) -> Unit,
    onOpenMedia: (ChatMedia) -> Unit,
) {
    when (scenario) {
        ChatGalleryScenario.Multi -> ChatGalleryMultiScenario(
            onOpenMedia = onOpenMedia,
            messageModifier = messageModifier,
        )

        ChatGalleryScenario.Media -> ChatGalleryMediaScenario(
            onOpenGroup = onOpenGroup,
            onOpenMedia = onOpenMedia,
        )

        ChatGalleryScenario.ImageGenerating -> ChatGalleryImageGeneratingScenario(
            stage = stage,
            onOpenGroup = onOpenGroup,
            onOpenMedia = onOpenMedia,
        )

        // Both artifact scenarios share one composable. The overflow flag is true only for
        // ArtifactOverflow, which switches to the full artifact list, a longer elapsed time and a
        // plain summary bubble.
        ChatGalleryScenario.Artifacts,
        ChatGalleryScenario.ArtifactOverflow,
        -> ChatGalleryArtifactScenario(
            overflow = scenario == ChatGalleryScenario.ArtifactOverflow,
            artifactExpanded = artifactExpanded,
            onArtifactExpandedChange = onArtifactExpandedChange,
            onOpenArtifact = onOpenArtifact,
            onOpenGroup = onOpenGroup,
        )

        ChatGalleryScenario.Running -> ChatGalleryRunningScenario(
            stage = stage,
            onOpenGroup = onOpenGroup,
        )

        ChatGalleryScenario.Completed -> ChatGalleryCompletedScenario(
            executionExpanded = executionExpanded,
            onOpenGroup = onOpenGroup,
            onOpenMedia = onOpenMedia,
        )
    }
}

/**
 * A single finished reply whose execution trace is opened or closed by the caller's flag. It shows
 * a single image and then a video grid, each followed by its own credit usage row.
 */
@Composable
private fun ChatGalleryCompletedScenario(
    executionExpanded: Boolean,
    onOpenGroup: (ChatToolCallGroup) -> Unit,
    onOpenMedia: (ChatMedia) -> Unit,
) {
    ChatGalleryThreadItem(
        author = chatGalleryCoze,
        role = ChatMessageRole.Assistant,
    ) {
        ChatExecutionTrace(
            elapsed = "1m 36s",
            expanded = executionExpanded,
        ) {
            ChatToolCall(group = chatGalleryCompletedGroup, onPanelOpen = onOpenGroup)
        }
        ChatMessageBubble(
            text = "PPT 内容已经生成完毕！共 10 页，涵盖了黄金近期走势的完整分析；我也准备了复盘日程和邮件草稿。",
        )
        ChatGalleryMediaGrid(
            media = chatGallerySingleMedia,
            layout = ChatMediaLayout.Single,
            onOpenMedia = onOpenMedia,
        )
        ChatCreditUsage(
            mediaType = ChatMediaKind.Image,
            creditCost = 2860,
        )
        ChatGalleryMediaGrid(
            media = chatGalleryVideo,
            layout = ChatMediaLayout.Videos,
            onOpenMedia = onOpenMedia,
        )
        ChatCreditUsage(
            mediaType = ChatMediaKind.Video,
            creditCost = 2860,
        )
    }
}

@Composable
private fun ChatGalleryArtifactScenario(
    overflow: Boolean,
    artifactExpanded: Boolean,
    onArtifactExpandedChange: (Boolean) -> Unit,
    onOpenArtifact: (ChatArtifact) -> Unit,
    onOpenGroup: (ChatToolCallGroup) -> Unit,
) {
    // With overflow the whole list is shown. Otherwise take(3) keeps the first three, or every
    // item if the list is shorter.
    val artifacts = if (overflow) chatGalleryArtifacts else chatGalleryArtifacts.take(3)
    // Indexes 0 to 2 are read in both modes, so chatGalleryArtifacts must hold at least three
    // entries or these lookups throw. The names assume that order: file, then calendar, then
    // email.
    val file = chatGalleryArtifacts[0]
    val calendar = chatGalleryArtifacts[1]
    val email = chatGalleryArtifacts[2]
    ChatGalleryThreadItem(
        author = chatGalleryCoze,
        role = ChatMessageRole.Assistant,
    ) {
        // Unlike Completed, no expanded value is passed, so the trace uses ChatExecutionTrace's
        // own default expansion.
        ChatExecutionTrace(
            elapsed = if (overflow) "38s" else "20s",
        ) {
            ChatToolCall(group = chatGalleryCompletedGroup, onPanelOpen = onOpenGroup)
        }
        if (overflow) {
            ChatMessageBubble(text = "相关产物都已经准备好，可以在下面直接打开。")
        } else {
            // The bubble's content slot mixes Text runs with clickable inline links. The links
            // appear in the order file, email, calendar, not in list order, and each one opens its
            // artifact through the same callback as the list below.
            ChatMessageBubble {
                Text(text = "产物已列在下方。也可以先打开网页版查看完整产物，例如")
                ChatArtifactInlineLink(artifact = file, onClick = onOpenArtifact)
                Text(text = "；邮件草稿")
                ChatArtifactInlineLink(artifact = email, onClick = onOpenArtifact)
                Text(text = "；复盘日程")
                ChatArtifactInlineLink(artifact = calendar, onClick = onOpenArtifact)
                Text(text = "。")
            }
        }
        // Expansion is hoisted. The list reports toggles through onArtifactExpandedChange and
        // shows whatever artifactExpanded the caller passes back.
        ChatArtifactList(
            artifacts = artifacts,
            expanded = artifactExpanded,
            onExpandedChange = onArtifactExpandedChange,
            onOpen = onOpenArtifact,
        )
    }
}

/**
 * Static three-message exchange: a single landscape image, a user request, then a two-image grid
 * built from the first two chatGalleryMedia items. It does not depend on stage.
 */
@Composable
private fun ChatGalleryMediaScenario(
    onOpenGroup: (ChatToolCallGroup) -> Unit,
    onOpenMedia: (ChatMedia) -> Unit,
) {
    ChatGalleryThreadItem(
        author = chatGalleryCoze,
        role = ChatMessageRole.Assistant,
    ) {
        ChatMessageBubble(
            text = "我先生成一张横版主视觉。单张图片会按自身比例完整展示，不裁成方形。",
        )
        ChatToolCall(
            group = chatGalleryMediaGroup,
            onPanelOpen = onOpenGroup,
        )
        ChatGalleryMediaGrid(
            media = chatGallerySingleMedia,
            layout = ChatMediaLayout.Single,
            onOpenMedia = onOpenMedia,
        )
        ChatCreditUsage(
            mediaType = ChatMediaKind.Image,
            creditCost = 2860,
        )
    }
    // copy changes only the time. The name stays the same, so chatGalleryAvatarResource still
    // finds the user avatar.
    ChatGalleryThreadItem(
        author = chatGalleryUser.copy(time = "13:19"),
        role = ChatMessageRole.User,
    ) {
        Text(text = "给我分别生成不同的场景图", color = Color.White)
    }
    ChatGalleryThreadItem(
        author = chatGalleryCoze.copy(time = "13:19"),
        role = ChatMessageRole.Assistant,
    ) {
        ChatMessageBubble(text = "好的，多张图片会进入双列宫格，先给你玻璃和海岛两个方向。")
        ChatGalleryMediaGrid(
            media = chatGalleryMedia.take(2),
            layout = ChatMediaLayout.Grid,
            onOpenMedia = onOpenMedia,
        )
        ChatCreditUsage(
            mediaType = ChatMediaKind.Image,
            creditCost = 2860,
        )
    }
}

/**
 * Stage-driven progress. The finished tool call is always shown. Below it, stages 0 and 1 show one
 * running group, and stage 2 or higher replaces that group with the completion bubble.
 */
@Composable
private fun ChatGalleryRunningScenario(
    stage: Int,
    onOpenGroup: (ChatToolCallGroup) -> Unit,
) {
    ChatGalleryThreadItem(
        author = chatGalleryCoze,
        role = ChatMessageRole.Assistant,
    ) {
        ChatMessageBubble(
            text = "好的，数据整理完毕，现在开始生成 PPT。主题是黄金近期走势，用信息图风格呈现，共 10 页。",
        )
        ChatToolCall(
            group = chatGalleryCompletedGroup,
            onPanelOpen = onOpenGroup,
        )
        if (stage < 2) {
            // Clamping keeps any stage below 2 in range: a negative stage uses index 0, and stage
            // 1 uses index 1 when at least two running groups exist, otherwise the last one.
            // coerceIn throws when its maximum is below its minimum, so the running group list
            // must not be empty.
            val activeIndex = stage.coerceIn(0, chatGalleryRunningGroups.lastIndex)
            ChatToolCall(
                group = chatGalleryRunningGroups[activeIndex],
            )
        }
        // This condition is the exact complement of the one above, so each stage shows either a
        // running tool call or the final bubble, never both.
        if (stage >= 2) {
            ChatMessageBubble(
                text = "PPT 内容已经生成完毕！共 10 页，涵盖了黄金近期走势的完整分析；我也准备了复盘日程和邮件草稿。",
            )
        }
    }
}

/**
 * Three stages over two replies. Stage 0 runs the single image. Stage 1 finishes it and starts the
 * pair. Stage 2 or higher finishes both. A negative stage skips every stage == 0 branch, so it
 * shows the finished single image and the running pair group with no pending grid.
 */
@Composable
private fun ChatGalleryImageGeneratingScenario(
    stage: Int,
    onOpenGroup: (ChatToolCallGroup) -> Unit,
    onOpenMedia: (ChatMedia) -> Unit,
) {
    ChatGalleryThreadItem(
        author = chatGalleryCoze,
        role = ChatMessageRole.Assistant,
    ) {
        ChatMessageBubble(
            text = "我先生成一张横版主视觉。单张图片会按自身比例完整展示，不裁成方形。",
        )
        // While stage is 0 the running group is passed with a null panel callback instead of
        // onOpenGroup, so opening the panel is wired up only once the image is done.
        ChatToolCall(
            group = if (stage == 0) chatGallerySingleImageRunningGroup else chatGalleryMediaGroup,
            onPanelOpen = if (stage == 0) null else onOpenGroup,
        )
        if (stage == 0) {
            // An empty item list with a leading text label shows the loading state, with nothing
            // to open, until stage 1 swaps in the real single-image grid.
            ChatMediaGrid(
                items = emptyList(),
                layout = ChatMediaLayout.Single,
                leadingContent = { Text(text = "正在生成图片") },
            ) { item ->
                ChatGalleryMediaVisual(item)
            }
        } else {
            ChatGalleryMediaGrid(
                media = chatGallerySingleMedia,
                layout = ChatMediaLayout.Single,
                onOpenMedia = onOpenMedia,
            )
            ChatCreditUsage(
                mediaType = ChatMediaKind.Image,
                creditCost = 2860,
            )
        }
    }
    ChatGalleryThreadItem(
        author = chatGalleryUser.copy(time = "13:19"),
        role = ChatMessageRole.User,
    ) {
        Text(text = "给我分别生成不同的场景图", color = Color.White)
    }
    ChatGalleryThreadItem(
        author = chatGalleryCoze.copy(time = "13:19"),
        role = ChatMessageRole.Assistant,
    ) {
        ChatMessageBubble(
            text = "好的，多张图片会进入双列宫格，先给你玻璃和海岛两个方向。",
        )
        // During stages 0 and 1 the pair's tool call is shown as running, even while the first
        // image is still being generated.
        if (stage < 2) {
            ChatToolCall(
                group = chatGalleryPairImageRunningGroup,
            )
        }
        // The pending two-column grid appears only at stage 1. Stage 0 shows the running call
        // without any grid.
        if (stage == 1) {
            ChatMediaGrid(
                items = emptyList(),
                layout = ChatMediaLayout.Grid,
                leadingContent = { Text(text = "正在生成图片") },
                onOpen = onOpenMedia,
            ) { item ->
                ChatGalleryMediaVisual(item)
            }
        }
        // From stage 2 the running pair group is replaced by the completed group, the first two
        // media items and a credit row.
        if (stage >= 2) {
            ChatToolCall(
                group = chatGalleryPairImageCompletedGroup,
                onPanelOpen = onOpenGroup,
            )
            ChatGalleryMediaGrid(
                media = chatGalleryMedia.take(2),
                layout = ChatMediaLayout.Grid,
                onOpenMedia = onOpenMedia,
            )
            ChatCreditUsage(
                mediaType = ChatMediaKind.Image,
                creditCost = 2860,
            )
        }
    }
}

/**
 * Static multi-author thread that mixes assistant and member messages. messageModifier is called
 * only with the keys "multi-mia" and "multi-risk-trace". Those keys reach the Mia message and the
 * trace of the risk reply, so the caller can attach modifiers to those two elements only.
 */
@Composable
private fun ChatGalleryMultiScenario(
    onOpenMedia: (ChatMedia) -> Unit,
    messageModifier: (String) -> Modifier,
) {
    ChatGalleryThreadItem(
        author = chatGalleryCoze,
        role = ChatMessageRole.Assistant,
    ) {
        ChatMessageBubble(
            text = "我可以先做三件事：一份结构化摘要、一份数据信息图，以及后续提醒。",
        )
    }
    ChatGalleryThreadItem(
        author = chatGalleryMia,
        role = ChatMessageRole.Member,
        modifier = messageModifier("multi-mia"),
    ) {
        ChatMessageBubble(
            text = "先做当前行情摘要和风险观察，图片可以分两轮补上。"
        )
    }
    ChatGalleryThreadItem(
        author = chatGalleryCoze,
        role = ChatMessageRole.Assistant,
    ) {
        ChatMessageBubble(text = "收到，我先继续跟进，有结果我再同步。")
    }
    ChatGalleryThreadItem(
        author = chatGalleryCoze,
        role = ChatMessageRole.Assistant,
    ) {
        ChatMessageBubble(text = "收到，我先继续跟进，有结果我再同步。")
    }
    ChatGalleryThreadItem(
        author = chatGalleryCoze,
        role = ChatMessageRole.Assistant,
    ) {
        // These traces pass no onPanelOpen, unlike the other scenarios, so ChatToolCall's default
        // applies to them.
        ChatExecutionTrace(
            elapsed = "37s",
        ) {
            ChatToolCall(group = chatGalleryCompletedGroup)
        }
        ChatMessageBubble(
            text = "先给你这 2 页可用的信息图结果，剩下 3 页可以后续继续补生成。",
        )
        ChatGalleryMediaGrid(
            media = chatGalleryMedia.take(2),
            layout = ChatMediaLayout.Grid,
            onOpenMedia = onOpenMedia,
        )
    }
    ChatGalleryThreadItem(
        author = chatGalleryCoze,
        role = ChatMessageRole.Assistant,
    ) {
        ChatExecutionTrace(
            elapsed = "18s",
            modifier = messageModifier("multi-risk-trace"),
        ) {
            ChatToolCall(group = chatGalleryCompletedGroup)
        }
        ChatMessageBubble(
            text = "风险观察页建议单独保留：如果美元指数继续走强，黄金可能进入高位震荡，别只做单边上涨叙事。"
        )
    }
    ChatGalleryThreadItem(
        author = chatGalleryWenxi,
        role = ChatMessageRole.Member,
    ) {
        ChatMessageBubble(text = "可以，先把能生成的部分给我就行。")
    }
    ChatGalleryThreadItem(
        author = chatGalleryCoze,
        role = ChatMessageRole.Assistant,
    ) {
        ChatExecutionTrace(
            elapsed = "1m 02s",
        ) {
            ChatToolCall(group = chatGalleryCompletedGroup)
        }
        ChatMessageBubble(text = "当前可用的 2 页信息图已经生成，可以先看这版视觉输出；后台任务会继续补齐剩下 3 页。")
        // The final grid uses chatGalleryMultiMedia, not the first two chatGalleryMedia items used
        // above.
        ChatGalleryMediaGrid(
            media = chatGalleryMultiMedia,
            layout = ChatMediaLayout.Grid,
            onOpenMedia = onOpenMedia,
        )
    }
}

/**
 * Wraps ChatThreadItem and adds an avatar when one is known. When there is none, the avatar
 * argument is left out entirely, so ChatThreadItem's default avatar is used instead of an empty
 * slot.
 */
@Composable
fun ChatGalleryThreadItem(
    author: ChatAuthorModel,
    role: ChatMessageRole,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    val avatarResource = chatGalleryAvatarResource(author)
    if (avatarResource == null) {
        ChatThreadItem(
            author = author,
            role = role,
            modifier = modifier,
            content = content,
        )
    } else {
        ChatThreadItem(
            author = author,
            role = role,
            modifier = modifier,
            avatar = {
                Image(
                    painter = painterResource(avatarResource),
                    contentDescription = author.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            },
            content = content,
        )
    }
}

/**
 * Binds ChatGalleryMediaVisual as the cell renderer, so every scenario grid resolves pictures from
 * media ids the same way.
 */
@Composable
private fun ChatGalleryMediaGrid(
    media: List<ChatMedia>,
    layout: ChatMediaLayout,
    onOpenMedia: (ChatMedia) -> Unit,
) {
    ChatMediaGrid(
        items = media,
        layout = layout,
        onOpen = onOpenMedia,
    ) { item ->
        ChatGalleryMediaVisual(item)
    }
}

@Composable
fun BoxScope.ChatGalleryMediaVisual(item: ChatMedia) {
    Image(
        painter = painterResource(chatGalleryMediaResource(item.id)),
        contentDescription = item.alt,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop,
    )
}

@Composable
fun BoxScope.ChatGalleryArtifactPreview(
    previewId: String,
    alt: String,
) {
    Image(
        painter = painterResource(chatGalleryPreviewResource(previewId)),
        contentDescription = alt,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop,
    )
    if (previewId == "artifact-palms-video") {
        ChatMediaVideoOverlay(duration = "16:00")
    }
}

/**
 * Matches on name, not identity, so any author sharing the user's or agent's name gets that
 * avatar, including copies with a changed time. Other names, such as the member authors, return
 * null and fall back to the default avatar.
 */
private fun chatGalleryAvatarResource(author: ChatAuthorModel): DrawableResource? =
    when (author.name) {
        chatGalleryUser.name -> Res.drawable.chat_playground_user_avatar
        chatGalleryCoze.name -> Res.drawable.chat_playground_agent_avatar
        else -> null
    }

/**
 * The two video ids reuse the palms drawable. Any unrecognised id, including an empty one, falls
 * back to the grid red glass image instead of failing.
 */
private fun chatGalleryMediaResource(id: String): DrawableResource =
    when (id) {
        "red-glass" -> Res.drawable.chat_playground_grid_red_glass
        "bird" -> Res.drawable.chat_playground_grid_bird
        "folds" -> Res.drawable.chat_playground_grid_folds
        "palms" -> Res.drawable.chat_playground_grid_palms
        "palms-video", "multi-palms-video" -> Res.drawable.chat_playground_grid_palms
        "single-red-glass" -> Res.drawable.chat_playground_single_red_glass
        else -> Res.drawable.chat_playground_grid_red_glass
    }

/**
 * Only the palms video preview has its own drawable. Every other preview id, known or not, shows
 * the single red glass image.
 */
private fun chatGalleryPreviewResource(id: String): DrawableResource =
    when (id) {
        "artifact-palms-video" -> Res.drawable.chat_playground_grid_palms
        else -> Res.drawable.chat_playground_single_red_glass
    }
