/*
 * Builds the small pieces of the home screen's project-invite rows: a text label for each invite
 * kind, a grey loading bar, the invited project's avatar and the inviter's avatar. Both avatars
 * draw the same bg3 fill when they have no image to show.
 */
package com.elroren.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.ConversationKind
import com.elroren.domain.conversation.ConversationType
import com.elroren.domain.conversation.ProjectInvite
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/** What an invite is for, shown before the inviter's name. */
internal fun inviteLabel(kind: ConversationKind): String =
    when (kind) {
        // The when has no else branch, so every ConversationKind value needs a label here or this
        // function stops compiling.
        ConversationKind.Agent -> "Agent 邀请"
        ConversationKind.Project -> "项目邀请"
        ConversationKind.Code -> "编程项目邀请"
        ConversationKind.Video -> "视频项目邀请"
    }

/** A grey placeholder bar shown while invites load. */
@Composable
internal fun SkeletonBlock(modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so it sets the width; the chain then fixes a height of
    // app(40), rounds the corners and fills with bg3.
    Box(
        modifier = modifier
            .height(CozeTokens.Spacing.app(40))
            .clip(RoundedCornerShape(CozeTokens.Spacing.s2))
            .background(CozeTheme.colorScheme.bg3),
    )
}

/** The invited project's avatar: the icon of its kind on the neutral fill. */
@Composable
internal fun ProjectInviteAvatar(
    invite: ProjectInvite,
    icons: HomeIcons,
) {
    Box(
        modifier = Modifier
            .size(HomeConversationAvatarSize)
            .clip(RoundedCornerShape(CozeTokens.Spacing.s2)),
    ) {
        // HomeProjectAvatarContent returns a composable that the trailing () calls at once inside
        // this Box. The empty URL and a loader that always calls fallback mean only the kind icon
        // on the fill is drawn.
        HomeProjectAvatarContent(
            type = ConversationType.Project,
            avatarUrl = "",
            fallbackColor = CozeTheme.colorScheme.bg3,
            kind = invite.projectKind,
            icons = icons,
            avatarImage = { _, fallback -> fallback() },
            projectIconSize = 20.dp,
        )()
    }
}

/** The inviter's round avatar through the host's loader; a plain circle while none loads. */
@Composable
internal fun InviteUserAvatar(
    avatarUrl: String,
    avatarImage: @Composable (String, @Composable () -> Unit) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.clip(CircleShape)) {
        // Fills whatever size the caller's modifier gives; the clip above makes it round.
        val fallback: @Composable () -> Unit = {
            Box(Modifier.fillMaxSize().background(CozeTheme.colorScheme.bg3))
        }
        // A blank URL, including one of only spaces, never reaches the loader.
        if (avatarUrl.isBlank()) fallback() else avatarImage(avatarUrl, fallback)
    }
}
