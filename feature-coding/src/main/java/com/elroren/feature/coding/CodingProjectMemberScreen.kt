package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.coding.CodingProjectMemberCandidate
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.input.CozeInput
import com.elroren.ui.components.input.InputVariant
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlin.math.absoluteValue

/**
 * A centered column with vertical padding, used here for the error message and its retry button.
 */
@Composable
internal fun ProjectMemberCenterState(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.s6),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}

@Composable
internal fun EmptyMemberState(
    title: String,
    subtitle: String,
    icon: ImageVector,
    hasKeyword: Boolean,
    actionText: String? = null,
    onAction: () -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.s5),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .background(CozeTokens.colors.COZColorChatAttachmentListBgPurple, RoundedCornerShape(18.dp)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(imageVector = icon, contentDescription = null, tint = CozeTokens.colors.COZColorQuiteBlue, modifier = Modifier.size(22.dp))
        }
        Text(text = title, color = SettingsPrimaryText, style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium))
        Text(text = subtitle, modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s5), color = SettingsTertiaryText, style = CozeTokens.Typography.sm14.copy(lineHeight = 18.sp), textAlign = TextAlign.Center)
        // A null or whitespace-only actionText hides the pill. onAction then stays unreachable,
        // and its default is a no-op.
        if (!actionText.isNullOrBlank()) {
            Surface(modifier = Modifier.cozeClickable(onClick = onAction), shape = CozeTokens.Radius.roundedFull, color = CozeTokens.colors.fillwf, contentColor = CozeTokens.colors.specialRed) {
                Text(text = actionText, modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s2), style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium))
            }
        }
    }
}

@Composable
internal fun MemberInviteSheet(
    keyword: String,
    onKeywordChange: (String) -> Unit,
    candidates: List<CodingProjectMemberCandidate>,
    selectedCandidates: List<CodingProjectMemberCandidate>,
    currentMemberCount: Int,
    loading: Boolean,
    errorText: String?,
    invitingMemberId: String?,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
    onInvite: (CodingProjectMemberCandidate) -> Unit,
    onConfirm: () -> Unit,
    onInviteShare: () -> Unit,
    onInviteShareShown: () -> Unit = {},
) {
    // The share entry is offered when a search found nobody.
    val showsInviteShareEntry = keyword.isNotBlank() && candidates.isEmpty() && !loading && errorText == null
    // Keyed on the boolean, so onInviteShareShown fires once per false-to-true change, not on
    // every recomposition. Moving from one no-hit keyword to another keeps the key true and does
    // not report again.
    LaunchedEffect(showsInviteShareEntry) {
        if (showsInviteShareEntry) {
            onInviteShareShown()
        }
    }
    // The full-screen dimmed scrim sits behind a sheet anchored to the bottom at 93% of the
    // height.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.35f))) {
        Surface(
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().fillMaxHeight(0.93f),
            shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            color = SettingsPageBackground,
        ) {
            Column(modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3), verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)) {
                Box(modifier = Modifier.fillMaxWidth().height(40.dp)) {
                    Text(text = "取消", modifier = Modifier.align(Alignment.CenterStart).cozeClickable(onClick = onDismiss), color = SettingsMutedText, style = CozeTokens.Typography.sm14)
                    Text(text = "添加成员", modifier = Modifier.align(Alignment.Center), color = SettingsPrimaryText, style = CozeTokens.Typography.lg18Medium)
                    // Counts existing members plus pending selections, so 47 members with 2
                    // selected reads " 49/50". The start padding pushes it right of the centered
                    // title.
                    Text(text = " ${currentMemberCount + selectedCandidates.size}/50", modifier = Modifier.align(Alignment.Center).padding(start = 120.dp), color = SettingsTertiaryText, style = CozeTokens.Typography.lg18Medium)
                    // Confirm stays disabled while any invite is in flight or nothing is selected.
                    // The fill color reflects only the selection, not the in-flight state.
                    Surface(
                        modifier = Modifier.align(Alignment.CenterEnd).cozeClickable(enabled = selectedCandidates.isNotEmpty() && invitingMemberId == null, onClick = onConfirm),
                        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
                        color = if (selectedCandidates.isEmpty()) SettingsTertiaryText else SettingsPrimaryText,
                    ) { Text("确定", modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s2), color = Color.White, style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)) }
                }
                // The trailing action only clears the keyword through onKeywordChange(""). It does
                // not dismiss the sheet.
                CozeInput(modifier = Modifier.fillMaxWidth(), value = keyword, onValueChange = onKeywordChange, variant = InputVariant.Filled, placeholder = "搜索手机号/UID/用户名添加成员", leadingIcon = { Icon(CozeIcons.search, null, modifier = Modifier.size(18.dp), tint = SettingsMutedText) }, trailingIcon = { Text("取消", modifier = Modifier.cozeClickable(onClick = { onKeywordChange("") }), color = SettingsPrimaryText, style = CozeTokens.Typography.sm14) })

                // Branch order sets precedence: loading hides any error, and an error hides the
                // empty state. A stale errorText is not shown while a reload runs.
                when {
                    loading -> PageLoadingSkeleton(layout = PageLoadingSkeletonLayout.List, modifier = Modifier.fillMaxWidth().height(320.dp), contentDescription = "可添加成员加载中")
                    errorText != null -> ProjectMemberCenterState { Text(errorText, style = CozeTokens.Typography.sm14, color = SettingsPrimaryText, textAlign = TextAlign.Center); Button(onClick = onRetry) { Text("重试") } }
                    // In this branch loading is false and errorText is null, so
                    // showsInviteShareEntry reduces to a non-blank keyword. A blank keyword shows
                    // the search hint with no action.
                    candidates.isEmpty() -> EmptyMemberState(
                        title = if (keyword.isBlank()) "搜索以添加成员，仅支持精确搜索" else "找不到目标用户",
                        subtitle = if (keyword.isBlank()) "输入手机号/UID/用户名添加成员" else "也可以通过分享链接和二维码，直接邀请多位用户加入项目哦",
                        icon = CozeIcons.search,
                        hasKeyword = keyword.isNotBlank(),
                        actionText = if (showsInviteShareEntry) "分享以邀请" else null,
                        onAction = onInviteShare,
                    )
                    else -> Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                        // Candidates listed under a blank keyword are recommendations, so only
                        // they get this header.
                        if (keyword.isBlank()) {
                            Text(
                                text = "推荐邀请以下用户",
                                modifier = Modifier.padding(start = CozeTokens.Spacing.s2, bottom = CozeTokens.Spacing.s1),
                                color = SettingsMutedText,
                                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                            )
                        }
                        // Selection is matched by id, so a candidate returned again by a new
                        // search still shows as selected.
                        candidates.forEach { candidate ->
                            InviteCandidateRow(candidate = candidate, selected = selectedCandidates.any { it.id == candidate.id }, inviting = invitingMemberId == candidate.id, onClick = { onInvite(candidate) })
                        }
                    }
                }
                Spacer(Modifier.height(CozeTokens.Spacing.s4))
            }
        }
    }
}

@Composable
private fun MemberAvatar(seed: String, size: Dp) {
    val palette = listOf(CozeTokens.colors.COZColorQuiteBlue, CozeTokens.colors.COZColorChatAttachmentListBgPurple, Color(0xFF9F64E6))
    // The palette slot depends only on the seed's hash, so one seed gets the same color on every
    // recomposition. For example, a hash of 7 gives 7 % 3 = 1, the second color.
    val index = (seed.hashCode().absoluteValue) % palette.size
    Row(modifier = Modifier.height(0.dp)) {
        Box(modifier = Modifier.size(size).background(palette[index], CircleShape), contentAlignment = Alignment.Center) { Icon(CozeIcons.person, null, modifier = Modifier.size(size * 0.56f), tint = Color.White) }
    }
}
