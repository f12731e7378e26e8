/*
 * Turns Libra experiment refreshes into a one-time engine decision at startup. start registers a
 * refresh listener once. Each refresh is parsed, any engine is staged, a numbered
 * LibraRolloutRefresh is published to a state flow, and the result is reported. awaitFirstDecision
 * waits on that flow, then either activates the engine or falls back to a default resolution. If
 * start is never called, the flow stays null and every wait times out.
 */
package com.elroren.experience

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.elroren.core.platform.account.AppLogHelper
import com.elroren.plugin.LibraExperimentService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

internal object ExperienceRemoteConfigSync {
  private const val TAG = "ExperienceConfigSync"
  private const val IN_FLIGHT_COMPLETION_GRACE_MILLIS = 1_000L
  internal const val FIRST_FETCH_TIMEOUT_MILLIS = 3_000L

  @Volatile private var started = false

  private var sequence = 0L
  /**
   * Null until the first refresh. Later refreshes replace it, so waiters get the newest one.
   */
  private val latestRefresh = MutableStateFlow<LibraRolloutRefresh?>(null)

  fun start(context: Context) {
    // The unlocked read skips the lock once started is set. The recheck inside the lock stops two
    // racing callers from registering two listeners.
    if (started) return
    synchronized(this) {
      if (started) return
      val applicationContext = context.applicationContext
      LibraExperimentService.addExperimentRefreshListener { response ->
        onSuccessfulRefresh(applicationContext, response)
      }
      started = true
    }
  }

  suspend fun awaitFirstDecision(context: Context): ExperienceResolution {
    // elapsedRealtime returns milliseconds, so every duration below is in ms.
    val startNanos = SystemClock.elapsedRealtime()
    if (!LibraExperimentService.isAvailable()) {
      return defaultExperienceResolution(
          ExperienceRemoteOutcome.ERROR,
          SystemClock.elapsedRealtime() - startNanos,
      )
    }

    // Returns at once if a refresh has already arrived. Otherwise it gives null after 3000 ms.
    var refresh = withTimeoutOrNull(FIRST_FETCH_TIMEOUT_MILLIS) {
      latestRefresh.filterNotNull().first()
    }
    // A refresh is already running: give it a short extra window to complete.
    if (refresh == null && LibraExperimentService.isInitialRefreshStarted()) {
      Log.i(TAG, "event=resolve_app_engine platform=android outcome=waiting_in_flight grace_ms=$IN_FLIGHT_COMPLETION_GRACE_MILLIS")
      // The worst case is about 4000 ms in total: 3000 plus 1000 of grace.
      refresh = withTimeoutOrNull(IN_FLIGHT_COMPLETION_GRACE_MILLIS) {
        latestRefresh.filterNotNull().first()
      }
    }
    val duration = SystemClock.elapsedRealtime() - startNanos
    if (refresh == null) {
      Log.w(TAG, "event=resolve_app_engine platform=android outcome=timeout fallback=ionic duration_ms=$duration")
      return defaultExperienceResolution(ExperienceRemoteOutcome.TIMEOUT, duration)
    }

    val engine = refresh.engine
    // A refresh without an engine counts as ERROR, whatever refresh.outcome says.
    if (engine == null) {
      Log.e(TAG, "event=resolve_app_engine platform=android outcome=error error_kind=invalid_libra_value fallback=ionic")
      return defaultExperienceResolution(ExperienceRemoteOutcome.ERROR, duration)
    }

    val resolver = ExperienceResolver(context.applicationContext)
    resolver.activateRemoteDecision(engine)
    return ExperienceResolution(
        engine = engine,
        source = ExperienceDecisionSource.LIBRA_REMOTE,
        cacheHit = false,
        waitedForRemote = true,
        remoteOutcome = refresh.outcome,
        waitDurationMillis = duration,
    )
  }

  private fun onSuccessfulRefresh(context: Context, response: JSONObject) {
    // The key's presence is passed apart from its "val", which is null when the key is missing or
    // not an object.
    val parsed = parseLibraRolloutResponse(
        response.has("app_kmp_rollout_android"),
        response.optJSONObject("app_kmp_rollout_android")?.opt("val"),
    )
    parsed.engine?.let { engine ->
      ExperienceResolver(context).stageRemoteDecision(engine)
    }
    // Incrementing and building under the lock gives concurrent refreshes distinct sequence
    // numbers.
    val refresh = synchronized(this) {
      sequence += 1
      LibraRolloutRefresh(
          sequence,
          parsed.engine,
          parsed.outcome,
      )
    }
    // Published after staging, so a woken waiter finds the engine already staged.
    latestRefresh.value = refresh
    reportKmpRolloutResult(parsed)
    Log.i(
        TAG,
        "event=libra_rollout_refresh platform=android outcome=${parsed.outcome.wireValue} staged=${parsed.engine != null}",
    )
  }

  private fun reportKmpRolloutResult(parsed: ParsedLibraRollout) {
    // Failures are caught so reporting never throws out of the refresh listener.
    try {
      KmpRolloutSlardar.reportRolloutResult(
          AppLogHelper.getDid().orEmpty(),
          kmpRolloutResultValue(parsed.engine),
          parsed.outcome.wireValue,
      )
    } catch (throwable: Throwable) {
      Log.w(TAG, "Failed to report KMP rollout result", throwable)
    }
  }
}
