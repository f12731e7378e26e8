/*
 * Asks the user to confirm removing a project member, or revoking a pending member's invitation,
 * in an alert that shows whenever this is composed. While isLoading is true, both buttons are
 * disabled, Confirm shows its loading state and the alert's own dismissal is ignored.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import com.elroren.domain.device.ProjectMember
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.navigation.CozePageBackGestureBlocker

@Composable
fun ProjectMemberRemovalDialog(
    member: ProjectMember,
    isLoading: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    CozePageBackGestureBlocker()
    // Pending members get only a title. Others also get a message saying they will lose access to
    // project information.
    CozeAlert(
        visible = true,
        onDismiss = { if (!isLoading) onDismiss() },
        title = if (member.pending) "是否撤销邀请 ${member.name}？" else "是否移除 ${member.name}？",
        message = if (member.pending) null else "移出后，该成员将无法查看项目信息",
        buttons = listOf(
            AlertButton(text = "取消", role = AlertButtonRole.Cancel, enabled = !isLoading, onClick = onDismiss),
            AlertButton(
                text = "确定",
                role = AlertButtonRole.Destructive,
                enabled = !isLoading,
                loading = isLoading,
                onClick = onConfirm
            )
        )
    )
}
