/*
 * Shows a modal dialog for inviting members to a project, built on CozeAlertDialog. The caller
 * owns all state: the loading flag, the nullable link, the mutationsEnabled gate and the copy and
 * share callbacks. The dialog keeps none of its own and only derives one share string from the
 * link. The body shows one of three states: a spinner while loading, an error line once loading
 * ends without a link, or the link text with a QR image. Both buttons pass that same derived
 * string back to the caller.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.domain.device.ProjectJoinLink
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The loading flag outranks link, so a caller can keep a previous link and still show the spinner
 * while it fetches a new one.
 */
@Composable
internal fun ProjectCollaborationShareDialog(
    projectName: String,
    link: ProjectJoinLink?,
    loading: Boolean,
    mutationsEnabled: Boolean,
    onDismiss: () -> Unit,
    onCopyText: (String) -> Unit,
    onShareText: (String) -> Unit,
) {
    // When link is null, orEmpty turns the result into an empty string. For example, with link
    // null the text is "", isNotBlank fails, and both buttons stay disabled even if
    // mutationsEnabled is true.
    val shareText = link?.let { projectInviteShareText(projectName, it) }.orEmpty()
    CozeAlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = { onShareText(shareText) },
                enabled = mutationsEnabled && shareText.isNotBlank(),
            ) {
                Text("分享")
            }
        },
        dismissButton = {
            TextButton(
                onClick = { onCopyText(shareText) },
                enabled = mutationsEnabled && shareText.isNotBlank(),
            ) {
                Text("复制邀请")
            }
        },
        title = {
            Text(
                text = "邀请成员",
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.lg18Medium,
            )
        },
        text = {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                // Branch order matters: loading is checked first, so the error and link views
                // appear only after loading is false.
                when {
                    loading -> {
                        CircularProgressIndicator(
                            modifier = Modifier.size(28.dp),
                            color = CozeTheme.colorScheme.text1,
                            strokeWidth = 2.dp,
                        )
                    }
                    // This branch is reached only when loading is false and no link arrived, so it
                    // reads as a failure ("invite link generation failed, please retry later") and
                    // not as a pending state.
                    link == null -> {
                        Text(
                            text = "邀请链接生成失败，请稍后重试",
                            color = CozeTheme.colorScheme.text3,
                            style = CozeTokens.Typography.sm14,
                        )
                    }
                    else -> {
                        Text(
                            text = "项目链接",
                            color = CozeTheme.colorScheme.text1,
                            style = CozeTokens.Typography.base16Medium,
                        )
                        Spacer(Modifier.height(8.dp))
                        // The shown text is the same shareText the buttons send, so what the user
                        // reads is exactly what gets copied or shared.
                        Text(
                            text = shareText,
                            color = CozeTheme.colorScheme.text3,
                            style = CozeTokens.Typography.sm14,
                        )
                        Spacer(Modifier.height(18.dp))
                        Text(
                            text = "项目二维码",
                            color = CozeTheme.colorScheme.text1,
                            style = CozeTokens.Typography.base16Medium,
                        )
                        Spacer(Modifier.height(8.dp))
                        // Here link is smart-cast to non-null because the null case was handled
                        // above. The painter may still be null, so the code falls back below.
                        val qrPainter = rememberCozeImagePainter(link.qrCodeUrl)
                        if (qrPainter != null) {
                            Image(
                                painter = qrPainter,
                                contentDescription = "项目邀请二维码",
                                modifier = Modifier.size(180.dp),
                            )
                        } else {
                            // The fallback is a generic QR vector icon, tinted muted and drawn at
                            // 96 dp instead of 180 dp. It keeps the same content description as
                            // the real image, so accessibility text does not change.
                            Icon(
                                imageVector = CozeIcons.qrCode,
                                contentDescription = "项目邀请二维码",
                                modifier = Modifier.size(96.dp),
                                tint = CozeTheme.colorScheme.text3,
                            )
                        }
                        Text(
                            text = "该链接和二维码长期有效",
                            modifier = Modifier.padding(top = 8.dp),
                            color = CozeTheme.colorScheme.text3,
                            style = CozeTokens.Typography.xs12,
                        )
                    }
                }
            }
        },
    )
}
