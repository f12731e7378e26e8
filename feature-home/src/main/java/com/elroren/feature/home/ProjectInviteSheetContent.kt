/*
 * Renders the project invite sheet as a lazy list that shows one skeleton row while loading and
 * otherwise one row per invite. ProjectInviteSheetContent holds every input and builds the list in
 * invoke. Each row looks up its running operation by deduplicationKey in
 * operatingInviteOperations. That lookup decides which button shows a spinner and disables both
 * buttons. Rejecting and accepting are passed back to the caller's callbacks, so the list changes
 * only when a new instance arrives with new inputs.
 */
package com.elroren.feature.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.conversation.ProjectInvite
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTokens

private class ProjectInviteSheetContent(
    private val loading: Boolean,
    private val invites: List<ProjectInvite>,
    private val icons: HomeIcons,
    private val avatarImage: @Composable (String, @Composable () -> Unit) -> Unit,
    private val operatingInviteOperations: Map<String, ProjectInviteOperation>,
    private val onReject: (ProjectInvite) -> Unit,
    private val onAccept: (ProjectInvite) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = CozeTokens.Spacing.s7),
        ) {
            // While loading, the invites list is ignored entirely and only a single skeleton item
            // with a fixed key is emitted.
            if (loading) {
                item(key = "invite-loading") {
                    ProjectInviteLoadingRow()
                }
            } else {
                // Rows are keyed by deduplicationKey so they keep their identity as invites are
                // added or removed. LazyColumn throws if two invites produce the same key. The
                // same key must be used for entries in operatingInviteOperations, or the lookup
                // below returns null and the row looks idle.
                items(
                    items = invites,
                    key = { it.deduplicationKey() },
                ) { invite ->
                    ProjectInviteRow(
                        invite = invite,
                        icons = icons,
                        avatarImage = avatarImage,
                        operation = operatingInviteOperations[invite.deduplicationKey()],
                        onReject = onReject,
                        onAccept = onAccept,
                    )
                }
            }
        }
    }
}

@Composable
private fun ProjectInviteLoadingRow(
    modifier: Modifier = Modifier,
) {
    // The skeleton uses the same start and top spacing as a real row, but a wider end inset, so it
    // roughly covers the text area.
    SkeletonBlock(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = CozeTokens.Spacing.s2,
                end = CozeTokens.Spacing.s7,
                top = CozeTokens.Spacing.app(10),
            ),
    )
}

@Composable
private fun ProjectInviteRow(
    invite: ProjectInvite,
    icons: HomeIcons,
    avatarImage: @Composable (String, @Composable () -> Unit) -> Unit,
    operation: ProjectInviteOperation?,
    onReject: (ProjectInvite) -> Unit,
    onAccept: (ProjectInvite) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.padding(
            horizontal = CozeTokens.Spacing.s2,
            vertical = CozeTokens.Spacing.app(10),
        ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        // The project avatar comes first and takes its own width before the weighted column.
        ProjectInviteAvatar(
            invite = invite,
            icons = icons,
        )
        // weight(1f) gives this column whatever width remains after the avatar and both buttons,
        // so long project or inviter names are ellipsized instead of pushing the buttons off the
        // row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = invite.projectName,
                color = primaryText,
                style = CozeTokens.Typography.base16,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = inviteLabel(invite.projectKind),
                    color = secondaryText,
                    style = CozeTokens.Typography.sm14,
                )
                // A thin separator between the project-kind label and the inviter.
                Text(
                    text = " ｜ ",
                    color = tertiaryText,
                    style = CozeTokens.Typography.xs12,
                )
                // The inviter avatar is fixed at 16dp so it lines up with the 14sp label text
                // beside it.
                InviteUserAvatar(
                    avatarUrl = invite.inviterAvatarUrl,
                    avatarImage = avatarImage,
                    modifier = Modifier.size(16.dp),
                )
                Spacer(Modifier.width(CozeTokens.Spacing.s1))
                Text(
                    text = invite.inviterName,
                    color = secondaryText,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // Both buttons stay disabled while any operation on this invite is running.
        val isEnabled = operation == null
        // The spinner appears only for a Reject operation; for example, when operation is Accept,
        // this button is disabled but shows no spinner.
        CozeButton(
            onClick = { onReject(invite) },
            variant = ButtonVariant.Outline,
            size = ButtonSize.Default,
            contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s4),
            loading = operation == ProjectInviteOperation.Reject,
            enabled = isEnabled,
            content = {
                Text(
                    text = "拒绝",
                    maxLines = 1,
                )
            },
        )
        // This mirrors the reject button: it shows a spinner only when operation is Accept, and is
        // disabled during either operation.
        CozeButton(
            onClick = { onAccept(invite) },
            variant = ButtonVariant.Outline,
            size = ButtonSize.Default,
            contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.s4),
            loading = operation == ProjectInviteOperation.Accept,
            enabled = isEnabled,
            content = {
                Text(
                    text = "接受",
                    maxLines = 1,
                )
            },
        )
    }
}
