/*
 * Stops duplicate concurrent placement reports by adding a key of placement id, activity id and
 * action to an in-flight set under a mutex, calling the repository, then removing the key. report
 * does both steps, or callers can pass a key from tryClaim to reportClaimed.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CampaignPlacement
import com.elroren.domain.commerce.CampaignPlacementAction
import com.elroren.domain.commerce.CampaignRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class SettingsCampaignReportGate {
  private val mutex = Mutex()
  private val inFlight = mutableSetOf<SettingsCampaignReportKey>()

  suspend fun report(
    repository: CampaignRepository,
    placement: CampaignPlacement,
    action: CampaignPlacementAction,
  ): Boolean {
    val key = tryClaim(placement, action) ?: return false
    return reportClaimed(repository, placement, key)
  }

  fun tryClaim(
    placement: CampaignPlacement,
    action: CampaignPlacementAction,
  ): SettingsCampaignReportKey? {
    if (placement.placementId.isBlank() || placement.activityId.isBlank()) return null
    val key = SettingsCampaignReportKey(
      placementId = placement.placementId,
      activityId = placement.activityId,
      action = action,
    )
    // tryLock does not suspend, so if another coroutine holds the mutex at that moment the claim
    // returns null instead of waiting.
    if (!mutex.tryLock()) return null
    return try {
      // add returns false for a key already in flight, so a duplicate gets null.
      if (inFlight.add(key)) key else null
    } finally {
      mutex.unlock()
    }
  }

  suspend fun reportClaimed(
    repository: CampaignRepository,
    placement: CampaignPlacement,
    key: SettingsCampaignReportKey,
  ): Boolean {
    return try {
      repository.reportPlacementAction(
        placementId = placement.placementId,
        activityId = placement.activityId,
        action = key.action,
      ).isSuccess
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      // Failures other than cancellation return false.
      false
    } finally {
      // NonCancellable lets the removal finish after cancellation; otherwise the key would stay
      // and block later reports for it.
      withContext(NonCancellable) {
        mutex.withLock { inFlight.remove(key) }
      }
    }
  }
}
