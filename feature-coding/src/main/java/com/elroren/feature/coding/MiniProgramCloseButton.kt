/*
 * Renders a text button labelled 关闭 that closes the mini program config dialog by setting its
 * shared open flag to false.
 */
package com.elroren.feature.coding

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun MiniProgramCloseButton(miniProgramConfigDialogOpen: MutableState<Boolean>) {
    TextButton(onClick = {
        miniProgramConfigDialogOpen.value = false
    }) { Text("关闭") }
}
