package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.domain.coding.CodingMiniProgramPreview
import com.elroren.domain.coding.CodingMiniProgramPreviewChannel
import com.elroren.domain.coding.CodingMiniProgramPreviewStatus
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.theme.CozeTokens

// Mini-program preview dialog: lays out its channel tabs,
// its QR code area and its action buttons.
@Composable
private fun MiniProgramPreviewDialog(
    channel: CodingMiniProgramPreviewChannel,
    preview: CodingMiniProgramPreview?,
    loading: Boolean,
    onChannelChange: (CodingMiniProgramPreviewChannel) -> Unit,
    onCopyProjectUrl: () -> Unit,
    saving: Boolean,
    onSave: () -> Unit,
    onDismiss: () -> Unit
) {
    // True only for an authorized preview with a non-blank QR payload and a blank error. A null
    // preview yields false, so every non-loading, non-QR state falls back to the config guide.
    val hasQrCode = preview?.status == CodingMiniProgramPreviewStatus.Authorized &&
        preview.qrCodeBase64.isNotBlank() &&
        preview.previewError.isBlank()
    CozeAlertDialog(
        // The dialog can't be dismissed while the QR code is being saved
        onDismissRequest = remember(saving, onDismiss) { { if (!saving) onDismiss() } },
        modifier = Modifier.width(280.dp),
        shape = RoundedCornerShape(CozeTokens.Radius.rounded2xl),
        containerColor = settingsCardBackground,
        content = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(CozeTokens.Spacing.s5),
                    verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "手机扫码预览",
                        color = settingsPrimaryText,
                        style = CozeTokens.Typography.lg18.copy(fontWeight = FontWeight.Medium),
                        textAlign = TextAlign.Center
                    )
                    MiniProgramChannelTabs(channel = channel, onChannelChange = onChannelChange)
                    // Loading takes priority: the QR box, with its spinner, is shown while loading
                    // even if no QR code exists yet.
                    if (loading || hasQrCode) {
                        Box(
                            modifier = Modifier.width(198.dp).height(190.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            if (loading) {
                                MiniProgramLoadingQrCode()
                            } else {
                                // This branch runs only when loading is false, so hasQrCode holds
                                // here and preview is non-null with a non-blank payload.
                                MiniProgramQrCode(qrCodeBase64 = preview?.qrCodeBase64.orEmpty())
                            }
                        }
                        // The channel tip sits under both the spinner and the QR code, and changes
                        // with the selected tab.
                        Text(
                            text = channel.previewTip,
                            color = settingsMutedText,
                            style = CozeTokens.Typography.sm14,
                            textAlign = TextAlign.Center
                        )
                    } else {
                        MiniProgramConfigGuide()
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = CozeTokens.Spacing.s4, end = CozeTokens.Spacing.s4, bottom = CozeTokens.Spacing.s4),
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                    verticalAlignment = Alignment.Top
                ) {
                    // onDismiss is passed directly here, without the saving guard used for
                    // onDismissRequest, so this button has to stay disabled while saving.
                    CozeButton(
                        onClick = onDismiss,
                        modifier = Modifier.weight(1f),
                        variant = ButtonVariant.Outline,
                        size = ButtonSize.Large,
                        enabled = !saving,
                        content = {
                            Text(
                                text = if (!hasQrCode && !loading) "配置上方" else "关闭",
                                maxLines = 1
                            )
                        }
                    )
                    // Uses the same condition as the QR box above, so the save button appears
                    // exactly when the QR area does.
                    if (hasQrCode || loading) {
                        CozeButton(
                            onClick = onSave,
                            modifier = Modifier.weight(1f),
                            size = ButtonSize.Large,
                            enabled = hasQrCode && !loading && !saving,
                            content = {
                                if (saving) {
                                    // The spinner replaces the label while saving; the button is
                                    // disabled at the same time, so repeat taps can't start a
                                    // second save.
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(18.dp),
                                        strokeWidth = 2.dp
                                    )
                                } else {
                                    Text(text = "保存二维码", maxLines = 1)
                                }
                            }
                        )
                    } else {
                        // Reached only when nothing is loading and there is no QR code, alongside
                        // the config guide.
                        CozeButton(
                            onClick = onCopyProjectUrl,
                            modifier = Modifier.weight(1f),
                            size = ButtonSize.Large,
                            enabled = !loading,
                            content = {
                                Text(text = "复制项目链接", maxLines = 1)
                            }
                        )
                    }
                }
            }
        }
    )
}
