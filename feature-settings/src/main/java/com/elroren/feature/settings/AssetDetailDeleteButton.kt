/*
 * Renders the asset delete button, whose click closes the delete confirmation and, when an asset
 * is loaded, marks deletion as in progress.
 */
package com.elroren.feature.settings

import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
private fun AssetDetailDeleteButton(
    asset: MutableState<AssetDetailData?>,
    showDeleteConfirm: MutableState<Boolean>,
    deleting: MutableState<Boolean>,
) {
    val onConfirmDelete = remember(asset) {
        {
            val current = asset.value
            showDeleteConfirm.value = false
            // With no asset loaded, the click only hides the confirmation.
            if (current != null) {
                deleting.value = true
            }
        }
    }
    TextButton(
        onClick = onConfirmDelete,
        content = AssetDetailDeleteButtonContent,
    )
}
