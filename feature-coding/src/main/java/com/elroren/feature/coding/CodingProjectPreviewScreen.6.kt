package com.elroren.feature.coding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingPreviewShareInfo
import com.elroren.domain.coding.CodingProjectType
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
private fun PreviewArtifactShareContent(
    artifactType: CodingProjectType?,
    shareInfo: CodingPreviewShareInfo?,
    isLoading: Boolean,
    errorText: String?,
    onClose: () -> Unit,
    onCopyLink: (String) -> Unit,
    isSavingQRCode: Boolean,
    onSaveQRCodes: (List<String>) -> Unit,
    onOpenDeployment: () -> Unit,
) {
    val isMiniProgram = artifactType == CodingProjectType.MiniApp
    // A null artifactType falls through to the link flow, the same as any non-MiniApp type.
    val hasShareTarget =
        if (isMiniProgram) {
            !shareInfo?.miniProgramQRCodes.isNullOrEmpty()
        } else {
            !shareInfo?.shareUrl.isNullOrBlank()
        }
    // A null shareInfo or a null deployed flag both count as not deployed.
    val isDeployed = shareInfo?.deployed == true

    // Order matters here. Loading wins over an error, and an error wins over the deployed state,
    // so a stale shareInfo can't show "已部署" during a refetch or after a failure.
    val statusTitle =
        when {
            isLoading -> "正在获取部署信息"
            errorText != null -> "获取部署信息失败"
            isDeployed -> "项目已部署"
            else -> "项目未部署"
        }
    val statusDescription =
        when {
            isLoading -> if (isMiniProgram) "正在读取最新线上小程序二维码" else "正在读取最新生产版本链接"
            errorText != null -> "请稍后重试，或前往部署管理查看"
            isDeployed && hasShareTarget -> if (isMiniProgram) "可将最新线上小程序二维码分享给他人扫码访问" else "可将最新生产版本分享给他人访问"
            isDeployed -> if (isMiniProgram) "未找到可分享的小程序二维码，请前往部署管理查看" else "未找到可分享的生产链接，请前往部署管理查看"
            isMiniProgram -> "部署上线后即可生成可扫码访问的小程序二维码"
            else -> "部署后即可生成可访问的生产链接"
        }
    // These branches must keep the same order as the onClick branches below, so the label always
    // names the action a tap runs. There is no loading branch because the button shows its loading
    // state instead.
    val actionText =
        when {
            errorText != null -> "重试"
            hasShareTarget && !isMiniProgram -> "复制链接"
            hasShareTarget && isMiniProgram -> if (isSavingQRCode) "保存中..." else "保存二维码"
            isDeployed -> "查看部署"
            else -> "去部署"
        }
    // orEmpty keeps the copy callbacks non-null. An empty value only reaches them when
    // hasShareTarget is false, and then the row is disabled.
    val shareUrl = shareInfo?.shareUrl.orEmpty()
    Column(
        verticalArrangement =
            Arrangement.spacedBy(
                CozeTokens.Spacing.s4,
            ),
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
            color =
                if (isDeployed && errorText == null) {
                    CozeTheme.colorScheme.green1
                } else {
                    getPreviewShareControlBackground()
                },
        ) {
            Row(
                modifier =
                    Modifier.padding(
                        horizontal = CozeTokens.Spacing.s4,
                        vertical = CozeTokens.Spacing.s3,
                    ),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Surface(
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedSm),
                    color = getSettingsCardBackground(),
                    elevation = 4.dp,
                ) {
                    // Status badge depends only on the deployment state and the error
                    Icon(
                        imageVector =
                            when {
                                errorText != null -> Icons.Filled.Warning
                                isDeployed -> Icons.Filled.CheckCircle
                                else -> Icons.Filled.Info
                            },
                        contentDescription = null,
                        modifier = Modifier.padding(6.dp).size(16.dp),
                        tint = getSettingsPrimaryText(),
                    )
                }
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = statusTitle,
                        color = getSettingsPrimaryText(),
                        style =
                            CozeTokens.Typography.base16.copy(
                                fontWeight = FontWeight.Medium,
                            ),
                    )
                    Text(
                        text = statusDescription,
                        color = getSettingsMutedText(),
                        style = CozeTokens.Typography.sm14,
                    )
                }
            }
        }

        if (isMiniProgram) {
            PreviewMiniProgramShareContent(
                qrcodes = shareInfo?.miniProgramQRCodes.orEmpty(),
                isLoading = isLoading,
            )
        } else {
            val shareLinkText =
                when {
                    // Loading is checked before blank because the URL is usually empty while
                    // fetching.
                    isLoading -> "正在获取链接..."
                    shareUrl.isBlank() -> "暂无可分享链接"
                    else -> shareUrl
                }
            PreviewArtifactShareLinkRow(
                text = shareLinkText,
                enabled = hasShareTarget && !isLoading,
                onClick = { onCopyLink(shareUrl) },
            )
        }

        Text(
            text =
                buildAnnotatedString {
                    append(
                        if (isMiniProgram) {
                            "已上线后，可分享当前最新线上小程序二维码。想查看历史版本？可前往 "
                        } else {
                            "已部署后，可分享当前最新生产版本。想分享历史版本？可前往 "
                        },
                    )
                    // Every pushStyle needs a matching pop. Only "部署管理" gets the underline, but
                    // the whole Text is clickable.
                    pushStyle(
                        SpanStyle(
                            color = getSettingsPrimaryText(),
                            textDecoration = TextDecoration.Underline,
                        ),
                    )
                    append("部署管理")
                    pop()
                },
            modifier =
                Modifier.clickable(
                    onClick = onOpenDeployment,
                ),
            color = getSettingsMutedText(),
            style = CozeTokens.Typography.sm14,
        )

        PreviewShareFlatButton(
            text = actionText,
            contentColor = getSettingsActionContent(),
            controlBackground = getPreviewSharePrimaryBackground(),
            height = 48.dp,
            loading = isLoading || isSavingQRCode,
            enabled = !isLoading && !isSavingQRCode,
            onClick = {
                when {
                    errorText != null -> onClose()
                    hasShareTarget && !isMiniProgram -> onCopyLink(shareUrl)
                    // hasShareTarget already guarantees a non-empty list here. Only each QR code's
                    // url is passed on to the save callback.
                    hasShareTarget && isMiniProgram -> shareInfo?.miniProgramQRCodes?.map { it.url }?.let(onSaveQRCodes)
                    else -> onOpenDeployment()
                }
            },
        )
    }
}
