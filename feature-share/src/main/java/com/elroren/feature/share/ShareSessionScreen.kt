/*
 * Loads one shared conversation by id and renders it as a loading skeleton, a "share closed" page
 * or a scrollable message list, all inside a single ShareScaffold with a fixed header spec.
 * ShareSessionScreen holds the loading, error and data state, resets it whenever shareId changes,
 * and fills it from the repository inside a LaunchedEffect. Each message row goes through
 * ShareSessionMessageItem, which shows the sender's avatar and name only when
 * shouldShowShareSessionAvatar reports a change of speaker. ShareSessionMessageBody then places
 * cards for unreadable files ahead of the bubble. Drawing of the viewport and the bubble is
 * delegated to LocalShareSessionUiCapability.
 */
package com.elroren.feature.share

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.share.ShareSession
import com.elroren.domain.share.ShareSessionFile
import com.elroren.domain.share.ShareSessionMessage
import com.elroren.domain.share.ShareSessionRepository
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The same header spec is passed to every ShareScaffold on this screen, so the title width and
 * back-button gap stay the same across states.
 */
val shareSessionHeaderLayoutSpec = ShareHeaderLayoutSpec(
    height = 56.dp,
    horizontalPadding = shareSessionWebDp(16),
    backIconSize = 24.dp,
    backHitTargetSize = 46.dp,
    visualGap = shareSessionWebDp(12),
    titleOverflow = TextOverflow.Ellipsis
)
/**
 * Gap above the closed-state icon, so that message sits well below the header rather than at its
 * edge.
 */
val shareSessionClosedStateTopPadding = shareSessionWebDp(160)
/**
 * Vertical gap between skeleton items in ShareSessionLoading.
 */
val shareSessionLoadingItemSpacing = CozeTokens.Spacing.app(6)
val shareSessionLoadingRowTopSpacing = CozeTokens.Spacing.s4
/**
 * Eight entries, and ShareSessionLoading builds exactly one skeleton item per entry in this order,
 * so adding or removing an entry changes the placeholder count.
 */
val shareSessionLoadingSkeletonSpecs = listOf(
    ShareSessionLoadingSkeletonSpec(CozeTokens.Spacing.s16, 0.75f, CozeTokens.Spacing.s12),
    ShareSessionLoadingSkeletonSpec(CozeTokens.Spacing.app(96), 1f, CozeTokens.Spacing.app(96)),
    ShareSessionLoadingSkeletonSpec(CozeTokens.Spacing.s16, 1f / 3f, CozeTokens.Spacing.s10),
    ShareSessionLoadingSkeletonSpec(CozeTokens.Spacing.app(96), 11f / 12f, CozeTokens.Spacing.app(128)),
    ShareSessionLoadingSkeletonSpec(CozeTokens.Spacing.s16, 2f / 3f, CozeTokens.Spacing.s16),
    ShareSessionLoadingSkeletonSpec(CozeTokens.Spacing.app(96), 1f, CozeTokens.Spacing.app(160)),
    ShareSessionLoadingSkeletonSpec(CozeTokens.Spacing.s16, 2f / 3f, CozeTokens.Spacing.s16),
    ShareSessionLoadingSkeletonSpec(CozeTokens.Spacing.app(96), 1f, CozeTokens.Spacing.app(160)),
)
/**
 * Tint for the fallback agent icon when an avatar has no image; ShareSessionGreen plays the same
 * role for user messages.
 */
private val ShareSessionBlue = Color(0xFF2563EB)
private val ShareSessionGreen = Color(0xFF16A34A)
/**
 * Background and icon tint of the square icon tile inside ShareSessionFileCard.
 */
private val ShareSessionFileBg = Color(0xFFFFF7ED)
internal val ShareSessionFileTint = Color(0xFF9A6A20)
/**
 * A getter, so CozeIcons.fileCode is read on each access instead of being stored once.
 */
private val ShareSessionCodeIcon: ImageVector get() = CozeIcons.fileCode

@Composable
fun ShareSessionScreen(
    repository: ShareSessionRepository,
    shareId: String,
    canReadFile: Boolean,
    onBack: () -> Unit,
    onBackHome: () -> Unit,
    onOpenAttachment: (ShareSessionAttachmentRoute) -> Unit
) {
    // Keying every remember on shareId discards the previous share's data and error as soon as the
    // id changes, before the new load finishes.
    var shareData by remember(shareId) { mutableStateOf<ShareSession?>(null) }
    var loading by remember(shareId) { mutableStateOf(true) }
    var errorText by remember(shareId) { mutableStateOf<String?>(null) }
    // Restarts whenever shareId changes, cancelling a load still running for the previous id.
    LaunchedEffect(shareId) {
        // A blank id ends in the error state without ever calling the repository.
        if (shareId.isBlank()) {
            loading = false
            errorText = "Invalid share link"
            shareData = null
            return@LaunchedEffect
        }
        // Clearing the state before the call keeps an earlier result from showing while this load
        // runs.
        loading = true
        errorText = null
        shareData = null
        // On failure the exception message becomes the error text, or a fixed fallback when the
        // message is null; on success only shareData is set.
        repository.getShareSession(shareId).onSuccess { shareData = it }.onFailure { errorText = it.message ?: "获取分享内容失败" }
        loading = false
    }
    val session = shareData
    // Fallback chain: a non-blank session title, else a title built from userName and agentName,
    // else a fixed default used while loading or on error; for example, a blank title with names A
    // and B yields A和B的对话记录.
    val screenTitle = session?.title?.takeIf { it.isNotBlank() } ?: session?.let { "${it.userName}和${it.agentName}的对话记录" } ?: "对话分享"
    // Recomputed only when the session object changes; a null session gives an empty list. The
    // same ordered list feeds both rendering and the previous-message lookup.
    val messages = remember(session) { session?.messages?.projectShareSessionMessageOrder().orEmpty() }

    LocalShareSessionUiCapability.current.Viewport(
        modifier = Modifier
            .fillMaxSize()
            .background(shareSessionPageBackground)
    ) {
        ShareScaffold(
            title = screenTitle,
            onBack = onBack,
            backgroundColor = shareSessionPageBackground,
            headerLayoutSpec = shareSessionHeaderLayoutSpec
        ) {
            // Loading is checked first, so neither the closed state nor data appears until loading
            // is false. Only the presence of errorText matters here, since the closed view shows
            // the share id rather than the error text.
            when {
                loading -> ShareSessionLoading()
                errorText != null || session == null -> ShareSessionClosed(shareId, onBackHome)
                else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // The previous message is taken from the same ordered list; at index 0
                    // getOrNull(-1) is null, so the first message always shows its sender.
                    itemsIndexed(messages) { index, message ->
                        ShareSessionMessageItem(
                            message = message,
                            showSender = shouldShowShareSessionAvatar(message, messages.getOrNull(index - 1)),
                            userName = session.userName,
                            agentName = session.agentName,
                            userAvatarUrl = session.userAvatarUrl,
                            agentAvatarUrl = session.agentAvatarUrl
                        ) {
                            // Receives the full ordered list as well as the single message, and
                            // the agent flag is passed separately from the message.
                            ShareSessionMessageBody(message, messages, canReadFile, message.isAgent, onOpenAttachment)
                        }
                    }
                }
            }
        }
        ShareToastHost()
    }
}

@Composable
internal fun ShareSessionMessageItem(
    message: ShareSessionMessage,
    showSender: Boolean,
    userName: String,
    agentName: String,
    userAvatarUrl: String,
    agentAvatarUrl: String,
    content: @Composable () -> Unit
) {
    // The extra top padding appears only when a sender header starts a new group, so consecutive
    // messages from one speaker sit closer together.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = if (showSender) shareSessionWebDp(16) else 0.dp),
        horizontalArrangement = Arrangement.spacedBy(shareSessionWebDp(8)),
        verticalAlignment = Alignment.Top
    ) {
        // The 32-wide slot is reserved even without an avatar, keeping message bodies aligned
        // within a run.
        Box(modifier = Modifier.width(shareSessionWebDp(32)), contentAlignment = Alignment.TopStart) {
            if (showSender) {
                ShareSessionAvatar(
                    icon = if (message.isAgent) CozeIcons.bot else CozeIcons.user,
                    tint = if (message.isAgent) ShareSessionBlue else ShareSessionGreen,
                    avatarUrl = resolveShareSessionAvatarUrl(message, userAvatarUrl, agentAvatarUrl)
                )
            }
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (showSender) {
                // Prefers the sender's own non-blank name, otherwise falls back to the session's
                // agent or user name by isAgent.
                Text(
                    text = message.sender?.name?.takeIf { it.isNotBlank() } ?: if (message.isAgent) agentName else userName,
                    color = sharePrimaryText,
                    style = CozeTokens.Typography.sm14.copy(fontSize = 14.sp, lineHeight = 20.sp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(bottom = shareSessionWebDp(4))
                )
            }
            content()
        }
    }
}

@Composable
internal fun ShareSessionMessageBody(
    message: ShareSessionMessage,
    allMessages: List<ShareSessionMessage>,
    canReadFile: Boolean,
    isAgent: Boolean,
    onOpenAttachment: (ShareSessionAttachmentRoute) -> Unit
) {
    // Files are handled before the bubble, so their cards always sit above the message text.
    if (message.files.isNotEmpty()) {
        // Files the viewer may not open get a card that only explains why.
        val visibleFiles = remember(message.files, canReadFile) { message.files.filterNot { canReadFile && it.canRead } }
        visibleFiles.forEach { file ->
            ShareSessionFileCard(file = file, onClick = { ShareToastManager.showText("分享者已设置为产物不可读") })
        }
        // The spacer is added only when at least one card was drawn, so messages whose files are
        // all readable get no gap.
        if (visibleFiles.isNotEmpty()) Spacer(Modifier.height(CozeTokens.Spacing.s2))
    }
    // The bubble background is black at 5% alpha composited over the page background, which gives
    // an opaque tint matching light or dark mode.
    LocalShareSessionUiCapability.current.Bubble(
        request = ShareSessionMessageRenderRequest(
            message,
            allMessages,
            canReadFile,
            isAgent,
            onOpenAttachment,
            sharePrimaryText,
            CozeTheme.colorScheme.alphaBlack95.copy(alpha = 0.05f).compositeOver(shareSessionPageBackground),
            CozeTheme.colorScheme.ivoryYellow3,
            shareSessionWebDp(10),
            shareSessionWebDp(12)
        )
    )
}

@Composable
internal fun ShareSessionClosed(shareId: String, onBackHome: () -> Unit) {
    val spacing = CozeTokens.Spacing
    // Horizontally centred column: icon, title, share id, then a "return home" button that calls
    // onBackHome.
    Column(modifier = Modifier.fillMaxWidth().padding(start = spacing.s6, top = shareSessionClosedStateTopPadding, end = spacing.s6), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(CozeIcons.messageCircle, contentDescription = null, modifier = Modifier.size(34.dp), tint = sharePrimaryText)
        Spacer(Modifier.height(spacing.s3))
        Text(text = "分享已关闭", color = sharePrimaryText, style = CozeTokens.Typography.lg18Medium, textAlign = TextAlign.Center)
        Spacer(Modifier.height(spacing.s2))
        Text(text = shareId, color = shareTertiaryText, style = CozeTokens.Typography.sm14, textAlign = TextAlign.Center)
        Spacer(Modifier.height(spacing.s5))
        Surface(
            modifier = Modifier.cozeClickable(onClick = onBackHome),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            color = sharePrimaryText
        ) {
            Text(
                text = "返回首页",
                color = shareCardBackground,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                modifier = Modifier.padding(horizontal = spacing.s5, vertical = spacing.s2)
            )
        }
    }
}

@Composable
internal fun ShareSessionLoading() {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(CozeTokens.Spacing.s4),
        verticalArrangement = Arrangement.spacedBy(shareSessionLoadingItemSpacing)
    ) {
        // The item count equals the spec list size, and ShareSessionLoadingItemContent returns a
        // function that is invoked with the lazy item scope and the index.
        items(shareSessionLoadingSkeletonSpecs.size) { index ->
            ShareSessionLoadingItemContent(shareSessionLoadingSkeletonSpecs)(this, index)
        }
    }
}

@Composable
private fun ShareSessionAvatar(icon: ImageVector, tint: Color, avatarUrl: String) {
    // A null painter falls through to the tinted icon placeholder instead of an image.
    val avatarPainter = rememberCozeImagePainter(url = avatarUrl)
    Surface(
        modifier = Modifier.size(shareSessionWebDp(32)),
        shape = CircleShape,
        color = shareCardBackground,
        border = BorderStroke(shareSessionWebDp(1), shareBorderColor)
    ) {
        // When an image exists it is cropped to fill the circular surface, whose 1-wide border
        // stays visible around it.
        if (avatarPainter != null) {
            Image(
                painter = avatarPainter,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            Box(contentAlignment = Alignment.Center) {
                Icon(icon, contentDescription = null, modifier = Modifier.size(17.dp), tint = tint)
            }
        }
    }
}

@Composable
private fun ShareSessionFileCard(file: ShareSessionFile, onClick: () -> Unit) {
    // The whole card is clickable, with sharePressedBackground as the press colour; the click
    // action comes from the caller.
    Surface(
        modifier = Modifier.fillMaxWidth().cozeClickable(
            color = sharePressedBackground,
            onClick = onClick
        ),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = shareCardBackground,
        border = BorderStroke(0.5.dp, shareBorderColor)
    ) {
        Row(modifier = Modifier.padding(CozeTokens.Spacing.s3), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            Surface(modifier = Modifier.size(36.dp), shape = RoundedCornerShape(CozeTokens.Radius.roundedMd), color = ShareSessionFileBg) {
                Box(contentAlignment = Alignment.Center) { Icon(ShareSessionCodeIcon, null, tint = ShareSessionFileTint, modifier = Modifier.size(20.dp)) }
            }
            Spacer(Modifier.width(CozeTokens.Spacing.s3))
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The name is cut with an ellipsis on a single line; the meta line is also limited
                // to one line but has no explicit overflow.
                Text(text = file.name, color = sharePrimaryText, style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium), maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(text = file.meta, color = shareMutedText, style = CozeTokens.Typography.xs12, maxLines = 1)
            }
        }
    }
}

/**
 * When both messages carry a sender, a new group starts unless type and id both match. Otherwise
 * isAgent decides: an agent message after a user message returns true, and two agent messages
 * return false.
 */
fun shouldShowShareSessionAvatar(current: ShareSessionMessage, previous: ShareSessionMessage?): Boolean {
    if (previous == null) return true
    val currentSender = current.sender
    val previousSender = previous.sender
    return if (currentSender != null && previousSender != null) !(currentSender.type == previousSender.type && currentSender.id == previousSender.id) else current.isAgent != previous.isAgent
}

fun resolveShareSessionAvatarUrl(
    message: ShareSessionMessage,
    userAvatarUrl: String,
    agentAvatarUrl: String
): String {
    // A message without a sender uses the session-wide avatar chosen by isAgent.
    val sender = message.sender
    // A known sender's avatar is used even when it is empty.
    return sender?.avatarUrl.orEmpty().takeIf { sender != null } ?: if (message.isAgent) agentAvatarUrl else userAvatarUrl
}

/**
 * Composable getter that reads the theme's dark flag; the plain overload below chooses bg3Dark or
 * bg3 from an explicit flag.
 */
val shareSessionPageBackground: Color
    @Composable get() = shareSessionPageBackground(CozeTheme.isDark)

fun shareSessionPageBackground(isDark: Boolean): Color =
    if (isDark) CozeTokens.Palette.SpaceBackground.bg3Dark else CozeTokens.Palette.SpaceBackground.bg3
