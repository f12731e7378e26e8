/*
 * Saves a batch of QR code images through a caller-supplied save function. It shows one success or
 * one error toast for the whole batch, and toggles a shared saving flag around the work.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState

import com.elroren.ui.components.toast.CozeToastManager

import kotlinx.coroutines.CoroutineScope

internal class SaveQrCodesAction(
    private val imageUrls: List<String>,
    private val technicalReporter: CodingProjectTechnicalReporter?,
    private val saveImage: suspend (String) -> Boolean,
    private val sharedQrCodesSaving: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The flag stays true for the whole batch and is cleared when the batch ends, after any toast.
        sharedQrCodesSaving.value = true
        // The finally block clears the flag even if the save helper throws or the coroutine is
        // cancelled, so the UI cannot be left stuck in a saving state.
        try {
            // One false result anywhere in the batch makes allSaved false, which shows the retry
            // error toast.
            val allSaved = saveCodingQrCodesWithDiagnostics(imageUrls, technicalReporter, saveImage)
            if (allSaved) {
                CozeToastManager.showSuccess("二维码已保存")
            } else {
                CozeToastManager.showError("保存失败，请重试")
            }
        } finally {
            sharedQrCodesSaving.value = false
        }
    }
}
