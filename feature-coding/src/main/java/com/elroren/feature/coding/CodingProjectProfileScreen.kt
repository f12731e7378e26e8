package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingProjectMember
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.TextButton
import com.elroren.domain.coding.CodingProjectJoinApply
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import com.elroren.ui.components.switchcomp.CozeSwitch
import java.util.Locale

// Project members card: an optional collaboration upgrade banner, a header row with the
// member count, and a row of member avatars padded to six equal slots with an optional add entry.
@Composable
internal fun ProjectMembersCard(
    members: List<CodingProjectMember>,
    showAddEntry: Boolean,
    showCollaborationUpgrade: Boolean,
    onClick: () -> Unit,
    onUpgrade: () -> Unit,
    onDismissUpgrade: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = CozeTheme.colorScheme.outline
    ) {
        Column {
            // The banner sits outside the clickable column, so tapping it never fires onClick.
            if (showCollaborationUpgrade) {
                ProjectCollaborationUpgradeBanner(
                    onUpgrade,
                    onDismissUpgrade,
                )
            }
            // Padding comes last, so the click area and rounded background both cover the padded
            // region.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .cozeClickable(onClick = onClick)
                    .background(SettingsCardBackground, RoundedCornerShape(CozeTokens.Radius.roundedLg))
                    .padding(horizontal = CozeTokens.Spacing.s3, vertical = 11.dp),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s4)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "成员管理",
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.base16,
                        modifier = Modifier.weight(1f)
                    )
                    // The count uses the full list, not the capped avatar list, so it can exceed
                    // the number of avatars shown.
                    Text(
                        text = members.size.toString(),
                        color = SettingsMutedText,
                        style = CozeTokens.Typography.base16
                    )
                    Spacer(Modifier.size(CozeTokens.Spacing.s1))
                    Icon(
                        imageVector = CozeIcons.chevronRight,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = SettingsMutedText
                    )
                }
                // The limit takes showAddEntry, so the avatar count can leave room for the add
                // slot; take() returns the whole list when it is shorter than the limit.
                val visibleMembers = members.take(codingProjectProfileMemberAvatarLimit(showAddEntry))
                // The add entry also takes a weighted slot, so it counts here. With three members
                // and the add entry this is 4, leaving two spacer slots.
                val renderedItems = visibleMembers.size + if (showAddEntry) 1 else 0
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each item gets weight 1f inside a six-slot row, so avatars keep the same
                    // width whether the card has one member or five. If renderedItems ever exceeds
                    // six, repeat below runs zero times and the slots shrink instead.
                    visibleMembers.forEach { member ->
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            ProjectMemberAvatar(member)
                        }
                    }
                    // The add entry has no click handler of its own, so a tap on it reaches the
                    // card's onClick.
                    if (showAddEntry) {
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            Surface(
                                modifier = Modifier.size(40.dp),
                                shape = CircleShape,
                                color = CozeTheme.colorScheme.alphaBlack90,
                                border = BorderStroke(1.dp, CozeTheme.colorScheme.alphaBlack95)
                            ) {
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Icon(
                                        imageVector = CozeIcons.add,
                                        contentDescription = null,
                                        modifier = Modifier.size(20.dp),
                                        tint = SettingsMutedText
                                    )
                                }
                            }
                        }
                    }
                    // Fill the remaining slots so every avatar keeps the same width.
                    repeat(6 - renderedItems) {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

@Composable
internal fun ProjectInviteEntryCard(
    applyCount: Int,
    showJoinRequests: Boolean,
    onInvite: () -> Unit,
    onJoinRequests: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            ProjectInviteEntryRow(onInvite) { }
            // The divider and the second row exist only together, so a lone invite row has no
            // trailing divider.
            if (showJoinRequests) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(CozeTheme.colorScheme.alphaBlack90),
                )
                ProjectInviteEntryRow(onJoinRequests) {
                    // The count is shown as is, including zero.
                    Text(text = applyCount.toString())
                }
            }
        }
    }
}

@Composable
internal fun CodingProjectJoinAppliesDialog(
    list: List<CodingProjectJoinApply>,
    loading: Boolean,
    errorText: String?,
    handlingApplyId: String?,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
    onHandle: (CodingProjectJoinApply, Boolean) -> Unit,
    onActionShown: (CodingProjectJoinApply, Boolean) -> Unit = { _, _ -> },
) {
    CozeAlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { } },
        title = { Text("申请名单", color = settingsValueText, style = CozeTokens.Typography.sm14Medium) },
        text = {
            Column(
                modifier = Modifier
                    .heightIn(max = 360.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Branch order matters: a first load with no rows shows only the loading text, an
                // error outranks the empty text, and the empty text appears only when not loading
                // and no error is set.
                when {
                    // When rows already exist, a reload skips this branch so the current rows stay
                    // on screen, each receiving the loading flag.
                    loading && list.isEmpty() -> Text(
                        text = "申请名单加载中",
                        color = SettingsMutedText,
                        style = CozeTokens.Typography.sm14,
                    )
                    errorText != null -> {
                        Text(
                            text = errorText,
                            color = SettingsMutedText,
                            style = CozeTokens.Typography.sm14,
                        )
                        Spacer(Modifier.height(CozeTokens.Spacing.s2))
                        TextButton(onClick = onRetry) { }
                        // Rows already fetched stay listed under the retry button, so they can
                        // still be handled after a failed refresh.
                        if (list.isNotEmpty()) {
                            Spacer(Modifier.height(CozeTokens.Spacing.s2))
                            list.forEach { apply ->
                                CodingProjectJoinApplyRow(
                                    apply,
                                    loading,
                                    handlingApplyId,
                                    onHandle,
                                    onActionShown,
                                )
                            }
                        }
                    }
                    list.isEmpty() -> Text(
                        text = "暂无待审批申请",
                        color = SettingsMutedText,
                        style = CozeTokens.Typography.sm14,
                    )
                    else -> list.forEach { apply ->
                        CodingProjectJoinApplyRow(
                            apply,
                            loading,
                            handlingApplyId,
                            onHandle,
                            onActionShown,
                        )
                    }
                }
            }
        },
    )
}

/**
 * Counts every member, including those awaiting confirmation. Five members with two pending gives
 * "5(待确认2)"; with none pending it gives "5".
 */
fun codingProjectProfileMemberSummary(members: List<CodingProjectMember>): String {
    val pending = members.count { it.needConfirm }
    return buildString {
        append(members.size)
        if (pending > 0) {
            append("(待确认")
            append(pending)
            append(")")
        }
    }
}

// A project counts as collaborating once it has a confirmed member who is not the owner.
fun isCodingProjectCollaborating(members: List<CodingProjectMember>): Boolean =
    members.any { !it.owner && !it.needConfirm }

@Composable
internal fun ProjectPinCard(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = SettingsCardBackground,
    ) {
        Row(
            modifier = Modifier.padding(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight lets the texts fill the remaining width, keeping the switch at the card end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "\u7f6e\u9876\u5bf9\u8bdd",
                    color = SettingsPrimaryText,
                    style = CozeTokens.Typography.base16,
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = "\u7f6e\u9876\u5230\u4f60\u5f53\u524d\u7684\u6d88\u606f\u5217\u8868\u6700\u4e0a\u65b9",
                    color = SettingsMutedText,
                    style = CozeTokens.Typography.sm14,
                )
            }
            CozeSwitch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                checkedTrackColor = CozeTheme.colorScheme.alphaBlack80,
                checkedThumbColor = SettingsPrimaryText,
                // Enlarged switch, scaled from its right edge so it stays aligned to the card end.
                modifier = Modifier.graphicsLayer(
                    scaleX = 1.25f,
                    scaleY = 1.25f,
                    transformOrigin = TransformOrigin(1f, 0.5f),
                ),
            )
        }
    }
}

fun codingProjectProfileAvatarFallbackInitial(name: String): String? {
    // Trimming first keeps leading spaces from becoming the initial. Locale.ROOT makes the
    // uppercase result the same on every device locale. An empty or whitespace-only name returns
    // null.
    val initial = name.trim().take(1).uppercase(Locale.ROOT)
    return if (initial.isBlank()) null else initial
}

/**
 * A review starts only if the apply is still in the list and no other apply is already being
 * handled.
 */
fun shouldStartCodingProjectJoinApplyReview(
    isOwner: Boolean,
    loading: Boolean,
    handlingApplyId: String?,
    applyId: String,
    applies: List<CodingProjectJoinApply>,
): Boolean = isOwner && !loading && handlingApplyId == null && applies.any { it.id == applyId }

/**
 * Null, zero and negative values all show "--". A 10-digit value such as 1700000000 is read as
 * seconds and becomes 1700000000000 ms, while a 13-digit value is passed through unchanged.
 */
internal fun formatCodingProjectCreatedAt(value: Long?): String {
    if (value != null && value > 0L) {
        // Values of up to 10 digits are seconds and are converted to milliseconds.
        return formatCodingUtc8DateSlash(if (value.toString().length <= 10) value * 1000 else value)
    }
    return "--"
}

/**
 * When the add entry is shown it takes one avatar slot, so the avatars plus the entry still total
 * six.
 */
fun codingProjectProfileMemberAvatarLimit(showAddEntry: Boolean): Int = if (showAddEntry) 5 else 6

fun shouldLoadCodingProjectJoinApplies(isOwner: Boolean): Boolean = isOwner

/**
 * Any load, ignore or apply handling already in progress blocks a new load.
 */
fun shouldStartCodingProjectJoinAppliesLoad(
    isOwner: Boolean,
    loading: Boolean,
    ignoring: Boolean = false,
    handlingApplyId: String? = null,
): Boolean = isOwner && !loading && !ignoring && handlingApplyId == null
