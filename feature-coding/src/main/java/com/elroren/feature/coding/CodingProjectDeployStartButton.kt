/*
 * Renders the confirm action of the pause dialog: a click closes the dialog and, when a production
 * is given, launches pauseService in the caller's coroutine scope. The button keeps no state of
 * its own. Every value it reads or writes comes from the caller as a MutableState, a State or a
 * plain value. That lets pauseService update deploy access, the running flag, creation state,
 * history paging, the generation counter and the selected production, which the rest of the screen
 * observes.
 */
package com.elroren.feature.coding

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployPage
import com.elroren.domain.coding.CodingDeployRepository
import com.elroren.domain.coding.CodingProductionEnv

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource
import torletor.features_coding.generated.resources.Res
import torletor.features_coding.generated.resources.coding_project_service_pause

@Composable
/**
 * 暂停确认按钮：关闭暂停对话框并暂停当前生产服务。
 */
private fun StartButton(
  deployAccess: MutableState<CodingDeployAccess?>,
  actionRunning: MutableState<Boolean>,
  scope: CoroutineScope,
  repository: CodingDeployRepository,
  projectId: String,
  productTrackingReporterState: State<CodingProductTrackingReporter>,
  page: CodingDeployPage,
  creationState: MutableState<CodingDeployCreationState>,
  entryCommitHash: String,
  historyPagingState: MutableState<CodingDeployHistoryPagingState>,
  entryDeployHandled: MutableState<Boolean>,
  deploySheetOpen: MutableState<Boolean>,
  onEntryDeploySheetOpened: () -> Unit,
  production: CodingProductionEnv?,
  pauseDialogOpen: MutableState<Boolean>,
  selectedProduction: MutableState<CodingProductionEnv?>,
  historyRequestGeneration: MutableState<Int>,
) {
  // The dialog flag is cleared before the null check, so the dialog closes even when production is
  // null and nothing is launched.
  TextButton(
    onClick = {
      pauseDialogOpen.value = false
      // Nothing to pause without a selected production.
      production?.let { env ->
        scope.launch {
      // pauseService is given the same scope that launched it and gets env, the non-null
      // production this composition was handed, rather than a fresh read of selectedProduction.
      pauseService(
        scope = scope,
        deployAccess = deployAccess,
        actionRunning = actionRunning,
        repository = repository,
        projectId = projectId,
        productTrackingReporterState = productTrackingReporterState,
        page = page,
        creationState = creationState,
        selectedProduction = selectedProduction,
        historyRequestGeneration = historyRequestGeneration,
        historyPagingState = historyPagingState,
        entryDeployHandled = entryDeployHandled,
        deploySheetOpen = deploySheetOpen,
        onEntryDeploySheetOpened = onEntryDeploySheetOpened,
        entryCommitHash = entryCommitHash,
        env = env,
      )
        }
      }
    },
  ) {
    Text(stringResource(Res.string.coding_project_service_pause))
  }
}
