package com.elroren.feature.settings

import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.domain.commerce.CampaignPlacementAction
import com.elroren.domain.commerce.CampaignRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Runs [dispatch] immediately; when a [repository] is given, the placement click is also reported
 * in the background unless the same report is already in flight.
 */
internal fun dispatchSettingsCampaignAction(
  scope: CoroutineScope,
  reportGate: SettingsCampaignReportGate,
  repository: CampaignRepository?,
  placement: CampaignPlacement,
  action: CampaignAction,
  dispatch: () -> Unit,
): Boolean {
  // Without a repository nothing is reported; every path returns true.
  if (repository == null) {
    dispatch()
    return true
  }

  // A refused claim skips reporting, but dispatch still runs. UNDISPATCHED runs the report up to
  // its first suspension before dispatch.
  reportGate.tryClaim(placement, CampaignPlacementAction.Click)?.let { key ->
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      reportGate.reportClaimed(
        repository = repository,
        placement = placement,
        key = key,
      )
    }
  }
  dispatch()
  return true
}
