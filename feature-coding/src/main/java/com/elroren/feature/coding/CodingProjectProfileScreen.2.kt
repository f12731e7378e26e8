package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingProjectJoinApply
import com.elroren.domain.coding.CodingProjectMember
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
private fun ProjectInviteEntryCard(
    applyCount: Int,
    showJoinRequests: Boolean,
    onInvite: () -> Unit,
    onJoinRequests: () -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = settingsCardBackground,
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
private fun CodingProjectJoinAppliesDialog(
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
                        color = settingsMutedText,
                        style = CozeTokens.Typography.sm14,
                    )
                    errorText != null -> {
                        Text(
                            text = errorText,
                            color = settingsMutedText,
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
                        color = settingsMutedText,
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
