/*
 * Renders the dismiss action of the pause dialog: a text button with the cancel label that closes
 * the dialog and forgets the chosen production without calling any service.
 */
package com.elroren.feature.coding

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.elroren.domain.coding.CodingProductionEnv

import org.jetbrains.compose.resources.stringResource
import torletor.features_coding.generated.resources.Res
import torletor.features_coding.generated.resources.coding_project_deploy_cancel

@Composable
private fun PauseButton(
  pauseDialogOpen: MutableState<Boolean>,
  selectedProduction: MutableState<CodingProductionEnv?>,
) {
  // Clearing selectedProduction together with the dialog flag means no production stays pending
  // once the dialog is dismissed.
  TextButton(
    onClick = {
      pauseDialogOpen.value = false
      selectedProduction.value = null
    },
  ) {
    Text(stringResource(Res.string.coding_project_deploy_cancel))
  }
}
