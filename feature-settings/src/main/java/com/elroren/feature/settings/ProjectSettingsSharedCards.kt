/*
 * Renders the project settings cards for inviting members and for showing project people, using
 * Compose Material surfaces with the shared Settings colours and CozeTokens sizes.
 * ProjectInviteEntryCard stacks an invite row with at most one join-request row, and each row is
 * drawn by the private ProjectInviteEntryRow. ProjectPeopleCard draws a header and then either an
 * empty message or a row of up to six circular slots, with each person drawn by
 * ProjectPersonAvatar. These composables keep no state of their own: all data arrives through
 * parameters, and taps are only reported through the given callbacks.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.ProjectProfilePerson
import com.elroren.ui.components.avatar.CozeDefaultClawAvatar
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.avatar.cozeAvatarPaletteColor
import com.elroren.ui.components.avatar.cozeAvatarPaletteIndex
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * onRetryJoinRequests defaults to onJoinRequests, so a caller that passes only onJoinRequests gets
 * the same action from both the list row and the retry row.
 */
@Composable
internal fun ProjectInviteEntryCard(
    applyCount: Int,
    showJoinRequests: Boolean,
    onInvite: () -> Unit,
    onJoinRequests: () -> Unit,
    joinRequestsError: Boolean = false,
    onRetryJoinRequests: () -> Unit = onJoinRequests,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
        Column {
            ProjectInviteEntryRow(
                title = "分享以邀请成员",
                onClick = onInvite,
            )
            // The when picks at most one second row, and showJoinRequests wins: if both flags are
            // true, the error row is hidden. If both are false, the card holds only the invite
            // row.
            when {
                showJoinRequests -> {
                    // Only this row passes a count, so it is the only row that shows a number
                    // before its chevron.
                    ProjectInviteEntryRow(
                        title = "申请名单",
                        count = applyCount,
                        onClick = onJoinRequests,
                    )
                }

                joinRequestsError -> {
                    ProjectInviteEntryRow(
                        title = "申请名单加载失败，点击重试",
                        onClick = onRetryJoinRequests,
                    )
                }
            }
        }
    }
}

/**
 * Draws one full-width tappable row at least 48 dp tall. The title takes all remaining width
 * through weight(1f), which pushes an optional count and the chevron to the end. A null count
 * draws nothing extra, but a count of 0 is still shown as "0".
 */
@Composable
private fun ProjectInviteEntryRow(
    title: String,
    count: Int? = null,
    onClick: () -> Unit,
) {
    // cozeClickable comes before heightIn and padding, so the pressed highlight and tap area cover
    // the whole padded row and not just the text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(
                color = SettingsPressedBackground,
                onClick = onClick,
            )
            .heightIn(min = 48.dp)
            .padding(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.base16,
        )
        if (count != null) {
            Text(
                text = count.toString(),
                color = SettingsMutedText,
                style = CozeTokens.Typography.base16,
            )
            // Keeps a small gap between the count and the chevron; it is added only when a count
            // is drawn.
            Spacer(Modifier.size(CozeTokens.Spacing.s1))
        }
        Icon(
            imageVector = CozeIcons.chevronRight,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = SettingsMutedText,
        )
    }
}

/**
 * onAddClick defaults to onClick, so without its own handler the plus button does the same as
 * tapping the card. A null countText hides the header count, and emptyText is used only when
 * people is empty.
 */
@Composable
internal fun ProjectPeopleCard(
    title: String,
    people: List<ProjectProfilePerson>,
    fallbackIcon: ImageVector,
    showAddButton: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    countText: String? = null,
    emptyText: String? = null,
    onAddClick: () -> Unit = onClick,
) {
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 96.dp),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
        // The whole padded column, header included, reports taps to onClick. The plus button below
        // sits inside it with its own cozeClickable wired to onAddClick.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .cozeClickable(
                    color = SettingsPressedBackground,
                    onClick = onClick,
                )
                .padding(CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = title,
                    color = SettingsPrimaryText,
                    style = CozeTokens.Typography.base16,
                )
                // The weighted spacer pushes the optional count and the chevron to the right edge,
                // whatever the title's length.
                Spacer(Modifier.weight(1f))
                if (countText != null) {
                    Text(
                        text = countText,
                        color = SettingsMutedText,
                        style = CozeTokens.Typography.base16,
                    )
                }
                Icon(
                    imageVector = CozeIcons.chevronRight,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = SettingsTertiaryText,
                )
            }
            // The empty message replaces the avatar row only when people is empty and emptyText is
            // given. An empty list without emptyText goes to the else branch, which draws an empty
            // row, or just the plus button when showAddButton is true.
            if (people.isEmpty() && emptyText != null) {
                Text(
                    text = emptyText,
                    color = SettingsTertiaryText,
                    style = CozeTokens.Typography.sm14,
                )
            } else {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // One avatar slot is left for the add button when it is shown
                    val visiblePeople = people.take(if (showAddButton) 5 else 6)
                    // People past the cap are dropped with no overflow marker. For example, eight
                    // people with the add button shown give five avatars plus the plus circle, six
                    // slots in all.
                    visiblePeople.forEach { person ->
                        ProjectPersonAvatar(person = person, fallbackIcon = fallbackIcon)
                    }
                    if (showAddButton) {
                        // The 40 dp circle matches the avatar size, so the plus button lines up
                        // with the avatars in the same row.
                        Surface(
                            modifier = Modifier
                                .size(40.dp)
                                .cozeClickable(
                                    color = SettingsPressedBackground,
                                    onClick = onAddClick,
                                ),
                            shape = CircleShape,
                            color = SettingsPressedBackground,
                            border = BorderStroke(1.dp, SettingsSubtleBackground),
                        ) {
                            Box(contentAlignment = Alignment.Center) {
                                Icon(
                                    imageVector = CozeIcons.plus,
                                    contentDescription = null,
                                    modifier = Modifier.size(18.dp),
                                    tint = SettingsPrimaryText,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a 40 dp circle whose colour comes from the palette index of the person's name. Blank names
 * use one fixed key, so every nameless person gets the same colour. CozeImage loads avatarUrl
 * cropped to the circle and is passed the content lambda below.
 */
@Composable
private fun ProjectPersonAvatar(
    person: ProjectProfilePerson,
    fallbackIcon: ImageVector,
) {
    Surface(
        modifier = Modifier.size(40.dp),
        shape = CircleShape,
        color = cozeAvatarPaletteColor(cozeAvatarPaletteIndex(person.name.ifBlank { "project-person" })),
    ) {
        CozeImage(
            url = person.avatarUrl,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            scale = ContentScale.Crop,
            content = {
                when {
                    // The order of branches matters: a non-bot icon with a named person shows the
                    // first character uppercased, so the name "kit" gives "K". A bot icon always
                    // shows the default claw avatar, even when a name is set.
                    fallbackIcon != CozeIcons.bot && person.name.isNotBlank() -> {
                        Box(contentAlignment = Alignment.Center) {
                            Text(
                                text = person.name.take(1).uppercase(),
                                color = SettingsPrimaryText,
                                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.SemiBold),
                            )
                        }
                    }

                    fallbackIcon == CozeIcons.bot -> {
                        CozeDefaultClawAvatar(modifier = Modifier.fillMaxSize())
                    }

                    else -> {
                        // This branch is reached only for a non-bot icon with a blank name, and it
                        // shows fallbackIcon at 18 dp.
                        Box(contentAlignment = Alignment.Center) {
                            Icon(
                                imageVector = fallbackIcon,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = SettingsPrimaryText,
                            )
                        }
                    }
                }
            },
        )
    }
}
