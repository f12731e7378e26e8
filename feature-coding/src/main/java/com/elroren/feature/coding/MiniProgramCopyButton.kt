/*
 * Renders a text button that closes the mini program config dialog and then copies a fixed link
 * through copyText. The copy is wrapped in copyCodingTextWithDiagnostics under
 * CopyMiniProgramConfigUrl, and the Boolean it returns picks a success or an error toast.
 */
package com.elroren.feature.coding

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.elroren.ui.components.toast.CozeToastManager

@Composable
internal fun MiniProgramCopyButton(
    miniProgramConfigDialogOpen: MutableState<Boolean>,
    technicalReporter: CodingProjectTechnicalReporter?,
    copyText: (String) -> Boolean
) {
    // The dialog is closed before copying, so it closes whether or not the copy succeeds. A null
    // technicalReporter is passed on as is.
    TextButton(onClick = {
        miniProgramConfigDialogOpen.value = false
        val copied = copyCodingTextWithDiagnostics(
            CodingProjectTechnicalOperation.CopyMiniProgramConfigUrl,
            technicalReporter
        ) { copyText("https://www.coze.cn/") }
        if (copied) {
            CozeToastManager.showSuccess("链接已复制")
        } else {
            CozeToastManager.showError("复制失败")
        }
    }) { Text("复制链接") }
}
