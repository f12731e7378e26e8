/*
 * Draws the views shown when a chat cannot be used: a notice that stands in for message input on a
 * banned project, a centred unavailable state, and a header with a back button. The unavailable
 * state and header take their text, icons and callbacks from the caller. The banned notice uses a
 * fixed string and icon. Its bottom padding comes from a plain function fed with the bottom
 * safe-area inset, so the arithmetic can be checked outside composition. The header and the screen
 * take their colour from one shared getter, so both always match.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.insets.cozeStatusBarsWindowInsetsPadding
import com.elroren.ui.components.insets.rememberCozeBottomSafeAreaBottom
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * This fixed gap sits above the bottom safe area; with a 34.dp inset the notice gets 74.dp of
 * bottom padding, and with a -5.dp inset it gets just 40.dp.
 */
val ProjectBannedInputNoticeDesignBottomGap: Dp = 40.dp

// Negative safe-area insets are clamped to zero before adding the design gap.
fun projectBannedInputNoticeBottomPadding(safeAreaBottom: Dp): Dp = ProjectBannedInputNoticeDesignBottomGap + safeAreaBottom.coerceAtLeast(0.dp)

@Composable
fun ProjectBannedInputNotice() {
    // The inset is read during composition and passed through the helper, so the clamp and gap are
    // applied in one place.
    val bottomPadding = projectBannedInputNoticeBottomPadding(
        rememberCozeBottomSafeAreaBottom(),
    )

    // With zero elevation and the theme background, the notice lies flat on the page and casts no
    // shadow.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colors.background,
        elevation = 0.dp,
    ) {
        // Only the bottom padding follows the safe area; the other three sides use the fixed s3
        // spacing. Top alignment, plus the icon's 2.dp top padding, keeps the icon level with the
        // first text line if the message wraps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = CozeTokens.Spacing.s3,
                    top = CozeTokens.Spacing.s3,
                    end = CozeTokens.Spacing.s3,
                    bottom = bottomPadding,
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            // A null description marks the icon as decorative, so screen readers announce only the
            // text beside it.
            Icon(
                imageVector = CozeIcons.shieldOff,
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 2.dp)
                    .size(16.dp),
                tint = CozeTheme.colorScheme.text3,
            )
            Spacer(modifier = Modifier.width(CozeTokens.Spacing.s3))
            // The message is a literal here, not taken from a copy holder as in the unavailable
            // state below.
            Text(
                text = "此项目已被封禁，不支持继续发送消息",
                color = CozeTheme.colorScheme.text3,
                fontWeight = FontWeight.Medium,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}

/**
 * The caller's modifier is applied before the padding, so any size it sets includes the 32.dp side
 * and 14.dp top padding. The four children are spaced 16.dp apart.
 */
@Composable
fun ConversationUnavailableState(
    copy: ConversationUnavailableCopy,
    icons: ChatEmptyStateIcons,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .padding(horizontal = 32.dp)
            .padding(top = 14.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A 24.dp icon centred in this 40.dp tile leaves 8.dp of fill on each side.
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(
                    color = CozeTheme.colorScheme.greyFill2,
                    shape = RoundedCornerShape(10.dp),
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = icons.pageMissing,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = CozeTheme.colorScheme.text1,
            )
        }

        Text(
            text = copy.title,
            color = CozeTheme.colorScheme.text1,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 24.sp,
        )

        Text(
            text = copy.description,
            color = CozeTheme.colorScheme.text3,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )

        // The top padding comes before the size and click modifiers, so the 8.dp gap adds to the
        // 16.dp spacing and is not tappable. Only the 116 by 36 area responds to taps.
        Surface(
            modifier = Modifier
                .padding(top = 8.dp)
                .width(116.dp)
                .height(36.dp)
                .clickable(onClick = onAction),
            shape = RoundedCornerShape(10.dp),
            color = MaterialTheme.colors.primary,
        ) {
            // Surface passes its minimum size to its content, so this Box fills the button and
            // centres the label.
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = copy.buttonText,
                    color = MaterialTheme.colors.onPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 22.sp,
                )
            }
        }
    }
}

@Composable
fun ProjectUnavailableHeader(
    icons: ChatHeaderIcons,
    onBack: () -> Unit,
) {
    // The status-bar padding comes before the height and background. ChatHeaderHeight is measured
    // below the inset, and this Row does not paint the inset area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeStatusBarsWindowInsetsPadding()
            .height(ChatHeaderHeight)
            .background(chatHeaderBackground)
            .padding(horizontal = CozeTokens.Spacing.s4),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The click modifier comes before the 4.dp padding, so the whole 32.dp square is tappable
        // while the icon draws in the inner 24.dp.
        Icon(
            imageVector = icons.chevronLeft,
            contentDescription = "返回",
            modifier = Modifier
                .size(32.dp)
                .clickable(onClick = onBack)
                .padding(4.dp),
            tint = CozeTheme.colorScheme.text1,
        )
        Spacer(Modifier.width(16.dp))
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // This grey bar and the next are placeholders in the title and subtitle positions; a
            // 6.dp radius on a 12.dp height gives fully rounded ends.
            Box(
                modifier = Modifier
                    .width(120.dp)
                    .height(12.dp)
                    .background(
                        color = CozeTheme.colorScheme.greyFill2,
                        shape = RoundedCornerShape(6.dp),
                    ),
            )
            Box(
                modifier = Modifier
                    .width(75.dp)
                    .height(9.dp)
                    .background(
                        color = CozeTheme.colorScheme.greyFill2,
                        shape = RoundedCornerShape(5.dp),
                    ),
            )
        }
    }
}

/**
 * The colour is read from the theme inside composition, so it follows whichever colour scheme is
 * current.
 */
val ChatScreenBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg3

/**
 * Headers paint the screen's own colour, so no seam shows between a header and the page below.
 */
val chatHeaderBackground: Color
    @Composable get() = ChatScreenBackground
