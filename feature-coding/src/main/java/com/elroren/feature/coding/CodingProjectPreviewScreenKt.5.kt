package com.elroren.feature.coding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingMiniProgramPreview
import com.elroren.domain.coding.CodingProjectInfo
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun dismissDialog(state: MutableState<Boolean>) {
    state.value = false
}

private fun confirmDialog(function: (String) -> Unit, s: String, state: MutableState<Boolean>) {
    state.value = false
    function(s)
}

private fun dismissScaleSheet(state: MutableState<Boolean>, state1: MutableState<Boolean>) {
    // The sheet stays open while a save is in progress.
    if (!state.value) {
        state1.value = false
    }
}

private fun saveScaleSpec(
    d: Double?,
    function: (Double) -> CodingScaleUpDialogContent?,
    scope: CoroutineScope,
    state: MutableState<Boolean>,
    state1: MutableState<CodingScaleUpUpgradeDialogState?>,
    reporter: CodingProjectTechnicalReporter,
    state2: MutableState<CodingProjectInfo?>,
    repository: CodingProjectRepository,
    s: String,
    state3: MutableState<Boolean>,
    spec: PreviewScaleSpec,
) {
    // The spec is converted to milli-CPU before the upgrade check, so both the check and the
    // dialog content use the same milli-CPU value rather than cores.
    val previewScaleSpecCpuMilli = previewScaleSpecCpuMilli(spec.cpuCores)
    if (shouldOpenCodingScaleUpUpgradeDialog(d, previewScaleSpecCpuMilli)) {
        val state4 = resolveCodingScaleUpUpgradeDialogState(spec, function(previewScaleSpecCpuMilli))
        // If no upgrade dialog can be built, the sheet closes, an error toast is shown and nothing
        // is saved.
        if (state4 == null) {
            state.value = false
            CozeToastManager.showError("套餐权益加载失败，请稍后重试")
            return
        }
        // The scale sheet closes before the upgrade dialog state is set, and the save is not
        // attempted on this path.
        state.value = false
        state1.value = state4
    } else {
        // The save runs asynchronously; it receives the sheet and saving flags rather than this
        // function changing them.
        scope.launch {
            savePreviewScaleSpec(reporter, state2, repository, s, spec, state, state3)
        }
    }
}

private fun dismissScaleUpUpgradeDialog(state: MutableState<CodingScaleUpUpgradeDialogState?>) {
    state.value = null
}

private fun confirmScaleUpUpgrade(
    function: (Any, String) -> Unit,
    spec: PreviewScaleSpec,
    d: Double,
    d1: Double?,
    content: CodingScaleUpDialogContent,
    state: MutableState<CodingScaleUpUpgradeDialogState?>,
) {
    // The dialog is cleared before the request is sent, whatever the request's outcome.
    state.value = null
    function(codingScaleUpUpgradeRequest(spec.label, d, d1, content.targetLevel), "")
}

/**
 * The share sheet closes only when the copy succeeds; on failure it stays open so the user can
 * retry.
 */
private fun copyShareLink(function: (String) -> Boolean, s: String, state: MutableState<Boolean>) {
    if (function("https://code.preview.example/p/$s")) {
        CozeToastManager.showText("链接已复制")
        state.value = false
    } else {
        CozeToastManager.showText("复制失败，请重试")
    }
}

private fun saveQrCode(
    state: State<CodingProductTrackingReporter?>,
    s: String,
    scope: CoroutineScope,
    state1: MutableState<CodingMiniProgramPreview?>,
    state2: MutableState<Boolean>,
    state3: MutableState<CodingProjectInfo?>,
    state4: MutableState<CodingMiniProgramPreviewChannel>,
    function: (String, String) -> Unit,
) {
    val preview = state1.value
    val qrCodeBase64: String = preview?.qrCodeBase64 ?: ""
    // Nothing happens while a save is running or when there is no QR code; a missing preview
    // counts as a blank code.
    if (!state2.value && !qrCodeBase64.isBlank()) {
        val value = state.value
        val info = state3.value
        val type = info?.type
        val preview1 = state1.value
        val appId = preview1?.appId ?: ""
        // Without an app id the channel's connector id is reported as the share id.
        safeReport(
            value,
            codingWorkSpaceActionEvent(
                "click",
                "save_qrcode_button",
                s,
                type,
                "保存",
                action = mapOf("share_id" to if (appId.isBlank()) state4.value.connectorId else appId)
            )
        )
        // The click is reported before the image save starts, so it is sent even if the save
        // fails.
        scope.launch {
            saveQrCodeImage(function, qrCodeBase64, state2)
        }
    }
}

private fun dismissShareSheet(state: MutableState<Boolean>, state1: MutableState<Boolean>) {
    // The share sheet cannot be dismissed while a save is in progress.
    if (!state.value) {
        state1.value = false
    }
}

@Composable
private fun PreviewScaleSheet(saving: Boolean, onDismiss: () -> Unit, onSave: (PreviewScaleSpec) -> Unit) {
    // Selection resets to the first option whenever the sheet leaves and re-enters composition.
    var selectedSpec by remember { mutableStateOf(PreviewScaleSpec.options.first()) }
    CozeModalBottomSheet(onDismissRequest = onDismiss, bottomPadding = CozeTokens.Spacing.s6) {
        Column(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3)
        ) {
            Text(
                text = "开发态沙箱容量",
                color = settingsPrimaryText,
                style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium)
            )
            PreviewScaleSpec.options.forEach { spec ->
                val selected = spec == selectedSpec
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !saving) { selectedSpec = spec },
                    shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
                    color = if (selected) settingsPrimaryText else settingsCardBackground,
                    border = BorderStroke(1.dp, settingsBorderColor)
                ) {
                    PreviewScaleSpecItem(spec = spec, selected = selected)
                }
            }
            // Disabled while saving to prevent duplicate save requests.
            CozeButton(
                modifier = Modifier.fillMaxWidth(),
                enabled = !saving,
                onClick = { onSave(selectedSpec) }
            ) {
                PreviewScaleSheetSaveLabel(saving)
            }
            Spacer(Modifier.height(CozeTokens.Spacing.s4))
        }
    }
}
