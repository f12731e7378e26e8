/*
 * Button label that switches to a saving message while the QR code is being saved.
 */
package com.elroren.feature.deployment

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText

@Composable
internal fun DeploymentSaveQrLabel(saving: Boolean) {
    CozeButtonText(
        text = if (saving) "正在保存…" else "保存二维码",
    )
}
