/*
 * Draws the collaboration cards of a project chat screen with Compose. CollaborationSection shows
 * a titled card with up to five member avatars, then a list of tappable rows that pass the tapped
 * member back to the caller. CollaborationAgentsSection makes the whole card one tap target and
 * turns each agent into a ProjectMember so it can share the same avatar row. Both use
 * CollaborationAvatar, which shows the loaded image or falls back to the first letter of the name.
 * Nothing here holds state, and all content comes from parameters.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.ProjectAgent
import com.elroren.domain.device.ProjectMember
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun CollaborationSection(
    title: String,
    members: List<ProjectMember>,
    icons: ChatHeaderIcons,
    actionLabel: String,
    actionMembers: List<ProjectMember>,
    onAction: (ProjectMember) -> Unit,
) {
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colors.surface,
    ) {
        Column(Modifier.padding(20.dp)) {
            Text(title, color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.lg18)
            // With an empty members list, neither the spacer nor the avatar row is drawn, so only
            // the title remains above any action rows.
            if (members.isNotEmpty()) {
                Spacer(Modifier.height(12.dp))
                CollaborationAvatars(members)
            }
            // The label and rows appear only when there are action members, and actionLabel is
            // also the content description of every chevron.
            if (actionMembers.isNotEmpty()) {
                Spacer(Modifier.height(16.dp))
                Text(actionLabel, color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.sm14)
                actionMembers.forEach { member ->
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(top = 10.dp).clickable { onAction(member) },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        CollaborationAvatar(member.name, member.avatarUrl)
                        Spacer(Modifier.width(10.dp))
                        // weight(1f) gives the name all leftover width, which keeps the chevron at
                        // the end, and a long name is cut to one line with an ellipsis.
                        Text(member.name, Modifier.weight(1f), color = CozeTheme.colorScheme.text1, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        Icon(icons.chevronRight, actionLabel, Modifier.size(18.dp), tint = CozeTheme.colorScheme.text3)
                    }
                }
            }
        }
    }
}

@Composable
private fun CollaborationAvatars(members: List<ProjectMember>) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        // Only the first five members are drawn: with eight members, the last three do not appear
        // and nothing shows that more exist.
        members.take(5).forEach { member ->
            CollaborationAvatar(member.name, member.avatarUrl)
        }
    }
}

@Composable
internal fun CollaborationAvatar(name: String, avatarUrl: String) {
    // A null painter selects the text-initial fallback below instead of an image.
    val painter = rememberCozeImagePainter(avatarUrl)
    // The clip comes before the background, so the gray fill is circular as well.
    Box(
        Modifier.size(40.dp).clip(CircleShape).background(CozeTheme.colorScheme.alphaBlack95),
        contentAlignment = Alignment.Center,
    ) {
        if (painter != null) {
            Image(painter, name, Modifier.matchParentSize(), contentScale = ContentScale.Crop)
        } else {
            // For example, "alice" shows "A". An empty name gives an empty string, so the circle
            // stays blank instead of failing.
            Text(name.take(1).uppercase(), color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.base16)
        }
    }
}

@Composable
internal fun CollaborationAgentsSection(
    agents: List<ProjectAgent>,
    icons: ChatHeaderIcons,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colors.surface,
    ) {
        Column(Modifier.padding(20.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // This fixed label also serves as the chevron's content description.
                Text("Agent 管理", Modifier.weight(1f), color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.lg18)
                Icon(icons.chevronRight, "Agent 管理", Modifier.size(22.dp), tint = CozeTheme.colorScheme.text3)
            }
            if (agents.isNotEmpty()) {
                Spacer(Modifier.height(12.dp))
                // Agents are shown as members so they can reuse the avatar row.
                CollaborationAvatars(agents.map {
                    // The arguments are positional: the agent id goes in both the first and fourth
                    // slots, the second and third are null, and the remaining slots get an empty
                    // string and two false flags.
                    ProjectMember(
                        it.id,
                        null,
                        null,
                        it.id,
                        it.name,
                        it.avatarUrl,
                        "",
                        false,
                        false,
                    )
                })
            }
        }
    }
}
