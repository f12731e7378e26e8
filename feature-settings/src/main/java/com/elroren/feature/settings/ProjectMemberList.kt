/*
 * Renders a project's member list in settings and builds the summary text shown above it.
 * projectMemberTitlePresentation counts members, and canRemoveProjectMember decides for each
 * member whether its row gets an overflow button. ProjectMemberList passes each member through
 * that check into ProjectMemberRow, which combines an avatar, the name, an optional status badge
 * and the button. Owner status is found by comparing role to the same literal string in all three
 * places, so changing that string means changing every comparison here.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.ProjectMember
import com.elroren.ui.components.avatar.cozeAvatarPaletteColor
import com.elroren.ui.components.avatar.cozeAvatarPaletteIndex
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Only segments with a nonzero count appear, except the first, which is always added. regular
 * counts every non-pending member, owners included, so one confirmed owner, one confirmed member
 * and one pending member give "1 管理者｜2 成员｜1 待确认". An empty list gives "0 管理者".
 */
internal fun projectMemberTitlePresentation(members: List<ProjectMember>): String {
	val admins = members.count { it.role == "项目所有者" }
	val regular = members.count { !it.pending }
	val pending = members.count { it.pending }
	return buildList {
		add("$admins 管理者")
		if (regular > 0) add("$regular 成员")
		if (pending > 0) add("$pending 待确认")
	}.joinToString("｜")
}

/**
 * Removal needs all three conditions: the viewer's management permission, the member's own
 * removable flag, and the member not being an owner. An owner therefore stays protected even if
 * flagged removable.
 */
internal fun canRemoveProjectMember(
	canManageMembers: Boolean,
	member: ProjectMember,
): Boolean =
	canManageMembers &&
		member.removable &&
		member.role != "项目所有者"

@Composable
internal fun ProjectMemberList(
	members: List<ProjectMember>,
	modifier: Modifier = Modifier,
	canManageMembers: Boolean = false,
	actionsEnabled: Boolean = true,
	onMoreClick: (ProjectMember) -> Unit = {},
) {
	LazyColumn(modifier = modifier) {
		// Keys come from member id, so ids must be unique within the list, because LazyColumn
		// rejects duplicate keys at runtime. The key also keeps each row's state with the right
		// member when the list reorders.
		items(members, key = { it.id }) { member ->
			val canRemove = canRemoveProjectMember(canManageMembers, member)
			ProjectMemberRow(
				member = member,
				showMoreButton = canRemove,
				actionsEnabled = actionsEnabled,
				onMoreClick = { onMoreClick(member) },
			)
		}
	}
}

/**
 * Lays out a fixed 56dp row. actionsEnabled only disables the overflow button's click; the button
 * stays visible whenever showMoreButton is true.
 */
@Composable
private fun ProjectMemberRow(
	member: ProjectMember,
	showMoreButton: Boolean,
	actionsEnabled: Boolean,
	onMoreClick: () -> Unit,
) {
	Row(
		modifier = Modifier
			.fillMaxWidth()
			.height(56.dp),
		verticalAlignment = Alignment.CenterVertically,
		horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
	) {
		ProjectMemberAvatar(member)
		Row(
			modifier = Modifier.weight(1f),
			verticalAlignment = Alignment.CenterVertically,
			horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
		) {
			// A weight with fill = false lets the name shrink and ellipsize only when space runs
			// out. This keeps the badge right after the name instead of pushing it to the far
			// edge.
			Text(
				text = member.name,
				modifier = Modifier.weight(1f, fill = false),
				color = SettingsPrimaryText,
				overflow = TextOverflow.Ellipsis,
				maxLines = 1,
				style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.SemiBold),
			)
			// The owner check comes first, so a pending owner shows the owner badge and never the
			// pending one.
			if (member.role == "项目所有者") {
				ProjectMemberBadge(text = "项目管理者", selected = true)
			} else if (member.pending) {
				ProjectMemberBadge(text = "待确认", selected = false)
			}
		}
		if (showMoreButton) {
			Box(
				modifier = Modifier
					.size(40.dp)
					.cozeClickable(
						enabled = actionsEnabled,
						role = Role.Button,
						onClick = onMoreClick,
					),
				contentAlignment = Alignment.Center,
			) {
				Icon(
					imageVector = CozeIcons.ellipsisVertical,
					contentDescription = "成员操作，${member.name}",
					modifier = Modifier.size(CozeTokens.Spacing.s5),
					tint = SettingsTertiaryText,
				)
			}
		}
	}
}

@Composable
internal fun ProjectMemberAvatar(member: ProjectMember) {
	val avatar = rememberCozeImagePainter(member.avatarUrl)
	// A palette colour is chosen only when there is no URL. The blank-name fallback keeps the
	// index input non-empty, so members without names still get a stable colour.
	val color = if (member.avatarUrl.isBlank()) {
		cozeAvatarPaletteColor(cozeAvatarPaletteIndex(member.name.ifBlank { "project-member" }))
	} else {
		SettingsCardBackground
	}
	Surface(
		modifier = Modifier.size(40.dp),
		shape = CircleShape,
		color = color,
	) {
		// A null painter falls back to the first character of the name, uppercased. An empty name
		// leaves the circle with no text.
		if (avatar != null) {
			Image(
				painter = avatar,
				contentDescription = null,
				modifier = Modifier.fillMaxSize(),
				contentScale = ContentScale.Crop,
			)
		} else {
			Box(contentAlignment = Alignment.Center) {
				Text(
					text = member.name.take(1).uppercase(),
					color = SettingsCardBackground,
					style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.SemiBold),
				)
			}
		}
	}
}

@Composable
private fun ProjectMemberBadge(text: String, selected: Boolean) {
	// A 999dp radius is larger than half of any badge height, so the corners clamp into a full
	// pill shape.
	Surface(
		shape = RoundedCornerShape(999.dp),
		color = if (selected) CozeTokens.Palette.Chromatic.Purple.purple1 else CozeTokens.Palette.Base.muted,
	) {
		Text(
			text = text,
			modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s2, vertical = 1.dp),
			color = if (selected) CozeTokens.Palette.Chromatic.Purple.purple3 else SettingsMutedText,
			style = CozeTokens.Typography.xs12,
		)
	}
}
