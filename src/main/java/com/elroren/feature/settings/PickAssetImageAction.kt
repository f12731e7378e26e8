/*
 * Exposes pickAssetImage as (Int) -> Unit, with the picker and the shared target-index state bound
 * at construction.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.MutableState

private class PickAssetImageAction(
    private val imagePicker: () -> Unit,
    private val uploadTargetIndex: MutableState<Int?>,
) : (Int) -> Unit {
    override fun invoke(targetIndex: Int) {
        pickAssetImage(
            imagePicker = imagePicker,
            uploadTargetIndex = uploadTargetIndex,
            targetIndex = targetIndex,
        )
    }
}
