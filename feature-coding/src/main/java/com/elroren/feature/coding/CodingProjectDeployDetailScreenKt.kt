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

@Composable
private fun DeployWebResult(
    text: String,
    onOpenSettings: (String) -> Unit,
    onCopy: (String) -> Unit,
) {
    // Blank text renders nothing at all, so neither the spacers nor the buttons appear.
    if (text.isBlank()) return
    val modifier = Modifier
        .fillMaxWidth(0.86f)
        .background(settingsSubtleBackground, RoundedCornerShape(CozeTokens.Radius.roundedMd))
        .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3)
    Spacer(Modifier.height(CozeTokens.Spacing.s6))
    // Long links are cut to one line with an ellipsis, but both callbacks still receive the full
    // text.
    Text(
        text = text,
        style = CozeTokens.Typography.base16,
        color = settingsPrimaryText,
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
private fun DeployingSteps(steps: List<CodingDeployStage>) {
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
private fun openUrl(launch: (ExternalWebPageConfig) -> Boolean, url: String) {
    if (url.isBlank()) {
        CozeToastManager.showText("链接不可用")
        return
    }
    val safeUrl = url.takeIf { it.startsWith("http://") || it.startsWith("https://") } ?: "https://$url"
    // A false result from launch means nothing could open the link, so the toast follows.
    if (launch(codingExternalLinkExternalPageConfig(safeUrl))) return
    CozeToastManager.showText("未找到可用的浏览器")
}
