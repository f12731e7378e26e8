package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.domain.coding.CodingDeployRecordChannel
import com.elroren.domain.coding.CodingDeployStatus
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.skeleton.SkeletonBox
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
private fun DeployDetailStatusIcon(status: CodingDeployStatus?) {
    Surface(
        modifier = Modifier.size(40.dp),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = settingsSubtleBackground,
    ) {
        Box(contentAlignment = Alignment.Center) {
            // Only Pending and Running show the spinner. Any other status, including null, falls
            // through to a static icon.
            if (status == CodingDeployStatus.Pending || status == CodingDeployStatus.Running) {
                RotatingLoaderIcon(
                    CozeIcons.loader2,
                    settingsPrimaryText,
                    1000,
                    Modifier.size(20.dp),
                )
            } else {
                // Only Succeeded gets the check mark. A null or any other non-running status shows
                // the alert icon.
                val icon = if (status == CodingDeployStatus.Succeeded) CozeIcons.check else CozeIcons.circleAlert
                Icon(icon, null, Modifier.size(20.dp), settingsPrimaryText)
            }
        }
    }
}

@Composable
private fun DeployMiniProgramQrCode(s: String) {
    val image = rememberCozeImagePainter(s)
    Surface(
        modifier = Modifier.size(144.dp),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = settingsCardBackground,
        border = BorderStroke(1.dp, settingsBorderColor),
    ) {
        // With no painter, a skeleton fills the same 144dp box, so the surrounding layout keeps
        // its size.
        if (image != null) {
            Image(
                painter = image,
                contentDescription = "\u5c0f\u7a0b\u5e8f\u4f53\u9a8c\u4e8c\u7ef4\u7801",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
        } else {
            SkeletonBox(Modifier.fillMaxSize())
        }
    }
}

@Composable
private fun DeployStatusCard(
    record: CodingDeployRecord,
    channel: CodingDeployRecordChannel?,
    framed: Boolean,
    showTitle: Boolean,
    onCancel: () -> Unit,
    onCopy: (String) -> Unit,
    onOpen: (String) -> Unit,
    onRedeploy: () -> Unit,
    onOpenProjectPreview: () -> Unit,
) {
    // A null channel skips channelPresentation and uses a fixed fallback label. Otherwise the
    // presentation also depends on the record's project type.
    val presentation = channel?.let { channelPresentation(it, record.projectType) }
        ?: CodingDeployChannelPresentation("\u672a\u77e5\u72b6\u6001")
    // Framed mode wraps the content in a bordered card with bottom spacing. Both branches pass the
    // same inner padding, so the content lays out identically either way.
    if (framed) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = CozeTokens.Spacing.s4),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
            color = settingsCardBackground,
            border = BorderStroke(1.dp, settingsBorderColor),
        ) {
            DeployStatusCardContent(
                record,
                channel,
                presentation,
                showTitle,
                Modifier.padding(
                    horizontal = CozeTokens.Spacing.s4,
                    vertical = CozeTokens.Spacing.s8,
                ),
                onCancel,
                onCopy,
                onOpen,
                onRedeploy,
                onOpenProjectPreview,
            )
        }
    } else {
        val modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = CozeTokens.Spacing.s4,
                vertical = CozeTokens.Spacing.s8,
            )
        DeployStatusCardContent(
            record,
            channel,
            presentation,
            showTitle,
            modifier,
            onCancel,
            onCopy,
            onOpen,
            onRedeploy,
            onOpenProjectPreview,
        )
    }
}

/**
 * Copies s to the clipboard and confirms with a toast. This is reported under the web deploy
 * domain copy operation.
 */
fun copy(
    reporter: CodingProjectTechnicalReporter,
    manager: ClipboardManager,
    s: String,
) {
    // Empty or whitespace-only text never reaches the clipboard. Only the unavailable toast is
    // shown.
    if (s.isBlank()) {
        CozeToastManager.showText("\u94fe\u63a5\u4e0d\u53ef\u7528")
        return
    }
    copyCodingTextWithDiagnostics(CodingProjectTechnicalOperation.CopyWebDeployDomain, reporter) {
        manager.setText(AnnotatedString(s))
        true
    }
    // This toast follows every non-blank copy, whatever the diagnostics wrapper records.
    CozeToastManager.showText("\u590d\u5236\u6210\u529f")
}
