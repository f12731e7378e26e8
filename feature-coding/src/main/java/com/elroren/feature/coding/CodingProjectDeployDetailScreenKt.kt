package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.domain.coding.CodingDeployStage
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTokens
import com.elroren.web.contract.ExternalWebPageConfig
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.material.Icon
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.domain.coding.CodingDeployProjectType
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.domain.coding.CodingDeployRecordChannel
import com.elroren.domain.coding.CodingDeployStatus
import com.elroren.domain.coding.CodingDeployTarget
import com.elroren.ui.icons.CozeIcons

@Composable
internal fun DeployWebResult(
    text: String,
    onOpenSettings: (String) -> Unit,
    onCopy: (String) -> Unit,
) {
    // Blank text renders nothing at all, so neither the spacers nor the buttons appear.
    if (text.isBlank()) return
    val modifier = Modifier
        .fillMaxWidth(0.86f)
        .background(SettingsSubtleBackground, RoundedCornerShape(CozeTokens.Radius.roundedMd))
        .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3)
    Spacer(Modifier.height(CozeTokens.Spacing.s6))
    // Long links are cut to one line with an ellipsis, but both callbacks still receive the full
    // text.
    Text(
        text = text,
        style = CozeTokens.Typography.base16,
        color = SettingsPrimaryText,
        modifier = modifier,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
    Spacer(Modifier.height(CozeTokens.Spacing.s4))
    // The 0.86 width matches the text box above so the buttons line up with its edges.
    Row(
        modifier = Modifier.fillMaxWidth(0.86f),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.Top,
    ) {
        // Each button has weight 1, so the two split the row width equally.
        CozeButton(
            variant = ButtonVariant.Secondary,
            onClick = { onOpenSettings(text) },
            modifier = Modifier.weight(1f),
        ) {
            Text("设置")
        }
        CozeButton(
            onClick = { onCopy(text) },
            modifier = Modifier.weight(1f),
        ) {
            Text("复制链接")
        }
    }
}

@Composable
internal fun DeployingSteps(steps: List<CodingDeployStage>) {
    Row(
        modifier = Modifier
            .fillMaxWidth(0.86f)
            .padding(top = CozeTokens.Spacing.s8, bottom = CozeTokens.Spacing.s6),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // With a single step both flags are false, so no connector is drawn.
        steps.forEachIndexed { index, step ->
            // The flags tell whether a connector is drawn before and after the step.
            DeployingStep(
                step,
                index > 0,
                index < steps.lastIndex,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

// Links without an http(s) scheme are opened as https.
internal fun openUrl(launch: (ExternalWebPageConfig) -> Boolean, url: String) {
    if (url.isBlank()) {
        CozeToastManager.showText("链接不可用")
        return
    }
    val safeUrl = url.takeIf { it.startsWith("http://") || it.startsWith("https://") } ?: "https://$url"
    // A false result from launch means nothing could open the link, so the toast follows.
    if (launch(codingExternalLinkExternalPageConfig(safeUrl))) return
    CozeToastManager.showText("未找到可用的浏览器")
}

/**
 * Only a succeeded Skill record gets its own title; every other status and type uses the channel
 * presentation text.
 */
internal fun CodingDeployRecord.deployDetailTitle(
    presentation: CodingDeployChannelPresentation,
    status: CodingDeployStatus,
): String =
    if (projectType == CodingDeployProjectType.Skill && status == CodingDeployStatus.Succeeded) {
        "技能打包成功"
    } else {
        presentation.text
    }

/**
 * Skill records are packaged rather than deployed, so the verb changes too.
 */
internal fun CodingDeployRecord.deployActionText(): String =
    if (projectType == CodingDeployProjectType.Skill) "打包" else "部署"

/**
 * A null or unlisted project type falls to the generic deploy message.
 */
internal fun CodingDeployRecord.deployDetailSuccessSubtitle(): String =
    when (projectType) {
        CodingDeployProjectType.App -> "扫描上方二维码，下载 APK 包体验"
        CodingDeployProjectType.Skill -> "已保存到编程技能面板，并同步到技能商店-我的技能，可在当前项目中直接使用。"
        else -> "告别繁琐，轻松完成项目部署"
    }

// Channels without a deploy target fall back to their generic display name.
internal fun CodingDeployRecordChannel.detailChannelName(projectType: CodingDeployProjectType?): String =
    target?.let { deployTarget ->
        when (projectType) {
            CodingDeployProjectType.App -> "移动应用"
            // A target other than these two still gets the generic mini program label.
            CodingDeployProjectType.WechatMiniProgram -> when (deployTarget) {
                CodingDeployTarget.WechatMini -> "微信小程序"
                CodingDeployTarget.DouyinMini -> "抖音小程序"
                else -> "小程序"
            }

            CodingDeployProjectType.Skill -> "技能"
            else -> "网页端"
        }
    } ?: displayName(projectType)

internal fun deployDetailChannelIcon(
    projectType: CodingDeployProjectType?,
    channel: CodingDeployRecordChannel,
): ImageVector =
    when (projectType) {
        CodingDeployProjectType.App -> CozeIcons.smartphone
        CodingDeployProjectType.WechatMiniProgram -> CozeIcons.box
        CodingDeployProjectType.Skill -> CozeIcons.library
        else -> if (channel.target == null) CozeIcons.box else CozeIcons.laptop
    }

@Composable
internal fun RotatingLoaderIcon(
    vector: ImageVector,
    tint: Color,
    durationMillis: Int,
    modifier: Modifier = Modifier,
) {
    val transition = rememberInfiniteTransition(label = "deployLoader")
    // Linear easing with Restart gives a constant spin, and the jump from 360 back to 0 degrees
    // looks the same, so the loop shows no seam.
    val rotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMillis,
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Restart,
        ),
        label = "deployLoaderRotation",
    )
    Icon(
        imageVector = vector,
        contentDescription = null,
        modifier = modifier.graphicsLayer { rotationZ = rotation },
        tint = tint,
    )
}
