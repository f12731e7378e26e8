/*
 * Shows a detail page for a conversation kept out of the regular chat, using the name and kind
 * found in the repository's observed conversation list. The screen collects that list, picks the
 * entry whose id matches sessionId, and falls back to the Agent kind and a placeholder title while
 * no entry matches. An effect keyed on sessionId asks the repository to refresh. The kind drives
 * the avatar colors, icon and label through private extension mappers, and composable getters read
 * every color from the current theme. Both the title-bar button and the bottom button only call
 * onBack.
 */
package com.elroren.feature.conversationlist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationListRepository
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.components.titlebar.CozeTitleBar
import com.elroren.ui.theme.CozeTheme

/**
 * Entry composable: the repository provides both the observed list and refresh, and icons supplies
 * every vector drawn here, so the screen itself holds no state beyond the collected list.
 */
@Composable
fun UnsupportedConversationScreen(
    sessionId: String,
    repository: ConversationListRepository,
    onBack: () -> Unit,
    icons: UnsupportedConversationIcons,
    modifier: Modifier = Modifier,
) {
    // Starts as an empty list, and the lifecycle-aware collector stops collecting while the host
    // lifecycle is below STARTED, so summary is null on the first composition.
    val conversations by repository.observeConversations().collectAsStateWithLifecycle(initialValue = emptyList())
    // Matches on the raw id value; with duplicate ids, firstOrNull takes the earliest entry in
    // list order.
    val summary = conversations.firstOrNull { it.id.value == sessionId }
    // For example, a sessionId not yet in the list gives kind Agent, so the avatar, subtitle and
    // type row show Agent styling until a matching entry arrives.
    val kind = summary?.kind ?: ConversationKind.Agent

    // Keyed only on sessionId, so the block reruns when the id changes but not when summary
    // changes; the null check reads summary from the composition in which the effect launched.
    LaunchedEffect(sessionId) {
        // The session is not in the cached list yet, so load it once; failures are ignored.
        if (summary == null) {
            // The false argument is passed to the repository unchanged; runCatching swallows any
            // thrown exception, and the screen keeps showing the fallback values.
            runCatching { repository.refresh(false) }
        }
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            CozeTitleBar(
                title = "会话详情",
                modifier = Modifier.cozeStatusBarsPadding(),
                leadingContent = {
                    IconButton(onClick = onBack) {
                        // The tint comes from the same primary text color as the title, so the
                        // arrow follows theme changes.
                        Icon(icons.arrowLeft, contentDescription = "返回", tint = unsupportedTextPrimary)
                    }
                },
                background = unsupportedBackground,
            )
        },
        backgroundColor = unsupportedBackground,
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(unsupportedBackground)
                .padding(innerPadding)
                .padding(horizontal = 15.dp, vertical = 18.dp),
            contentAlignment = Alignment.TopCenter,
        ) {
            // The rounded card fills the width left after the outer Box's inner padding and the 15
            // dp side insets.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(24.dp),
                color = unsupportedCard,
            ) {
                Column(
                    modifier = Modifier.padding(horizontal = 22.dp, vertical = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The avatar and the two texts below follow kind, so they change together once
                    // a matching summary arrives.
                    ConversationKindAvatar(kind = kind, icons = icons)
                    Spacer(Modifier.height(18.dp))
                    // The name is limited to two lines with an ellipsis, so a long name cannot
                    // push the info rows down without limit.
                    Text(
                        text = summary?.name ?: "暂未支持的会话",
                        color = unsupportedTextPrimary,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = "${kind.label} 会话需要专属链路",
                        color = unsupportedTextSecondary,
                        fontSize = 14.sp,
                        letterSpacing = 0.sp,
                    )
                    Spacer(Modifier.height(22.dp))
                    UnsupportedInfoRow(label = "当前类型", value = kind.label)
                    // The id comes from the parameter, not the summary, so this row is filled even
                    // before the list loads.
                    UnsupportedInfoRow(label = "会话 ID", value = sessionId)
                    Spacer(Modifier.height(22.dp))
                    Text(
                        text = "当前版本先阻止它进入普通 Chat，后续会接入对应的项目、视频或代码会话页面。",
                        color = unsupportedTextSecondary,
                        fontSize = 14.sp,
                        letterSpacing = 0.sp,
                        lineHeight = 22.sp,
                    )
                    Spacer(Modifier.height(20.dp))
                    // clickable sits on the full-width Surface, so the whole pill is the touch
                    // target, and it runs the same onBack as the title-bar arrow.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = onBack),
                        shape = RoundedCornerShape(22.dp),
                        color = unsupportedBlue,
                    ) {
                        Text(
                            text = "返回列表",
                            modifier = Modifier.padding(vertical = 12.dp),
                            color = Color.White,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws a 68 dp colored circle with a 34 dp icon centered in it; both the fill and the tint depend
 * on kind.
 */
@Composable
private fun ConversationKindAvatar(
    kind: ConversationKind,
    icons: UnsupportedConversationIcons,
) {
    Box(
        modifier = Modifier
            .size(68.dp)
            .background(kind.avatarColor, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // contentDescription is null because the kind is already given as text in the subtitle and
        // the type row.
        Icon(
            imageVector = kind.icon(icons),
            contentDescription = null,
            modifier = Modifier.size(34.dp),
            tint = kind.iconColor,
        )
    }
}

@Composable
private fun UnsupportedInfoRow(
    label: String,
    value: String,
) {
    // Lays out one label/value pair, with 6 dp vertical padding separating the stacked rows.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            color = unsupportedTextSecondary,
            fontSize = 14.sp,
            letterSpacing = 0.sp,
        )
        // weight(1f) gives the value all the width the label leaves, so End alignment keeps it
        // flush right, and a long session id is cut to one line with an ellipsis.
        Text(
            text = value,
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp),
            color = unsupportedTextPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.sp,
            textAlign = TextAlign.End,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * The when has no else branch, so every kind added to ConversationKind needs a branch here and in
 * the icon and color mappers below.
 */
private val ConversationKind.label: String
    get() = when (this) {
        ConversationKind.Agent -> "普通"
        ConversationKind.Project -> "项目"
        ConversationKind.Code -> "代码"
        ConversationKind.Video -> "视频"
    }

@Composable
private fun ConversationKind.icon(icons: UnsupportedConversationIcons): ImageVector = when (this) {
    ConversationKind.Agent -> icons.messageCircle
    ConversationKind.Project -> icons.folder
    ConversationKind.Code -> icons.code
    ConversationKind.Video -> icons.fileVideo
}

/**
 * Reads the low-intensity tones from the theme color scheme on each composition, so the avatar
 * follows theme changes.
 */
private val ConversationKind.avatarColor: Color
    @Composable get() = when (this) {
        ConversationKind.Agent -> CozeTheme.colorScheme.indigoLow1
        ConversationKind.Project -> CozeTheme.colorScheme.greenLow1
        ConversationKind.Code -> CozeTheme.colorScheme.blueLow1
        ConversationKind.Video -> CozeTheme.colorScheme.pinkLow1
    }

private val ConversationKind.iconColor: Color
    @Composable get() = when (this) {
        // Agent uses unsupportedBlue, which resolves to the same blue3 as the Code tint.
        ConversationKind.Agent -> unsupportedBlue
        ConversationKind.Project -> CozeTheme.colorScheme.green3
        ConversationKind.Code -> CozeTheme.colorScheme.blue3
        ConversationKind.Video -> CozeTheme.colorScheme.pink3
    }

/**
 * The page background reads the Material secondary color, while the card reads the Material
 * background color, so the card stands out from the page.
 */
private val unsupportedBackground: Color
    @Composable get() = MaterialTheme.colors.secondary

private val unsupportedCard: Color
    @Composable get() = MaterialTheme.colors.background

/**
 * The text and accent colors read from the app theme's color scheme rather than Material colors,
 * so these getters depend on that theme being provided above this screen.
 */
private val unsupportedTextPrimary: Color
    @Composable get() = CozeTheme.colorScheme.text1

private val unsupportedTextSecondary: Color
    @Composable get() = CozeTheme.colorScheme.text3

private val unsupportedBlue: Color
    @Composable get() = CozeTheme.colorScheme.blue3
