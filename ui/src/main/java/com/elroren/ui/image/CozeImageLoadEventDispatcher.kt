/*
 * Turns raw loader callbacks into at most one Started and one terminal event per request, sending
 * each to both the observer and telemetry. Success, failure and cancel first emit Started if it is
 * still pending. After a terminal event, later calls are ignored, but unsupported-control reports
 * still go out, each carrying only controls not reported before.
 */
package com.elroren.ui.image

import java.util.concurrent.CancellationException

internal class CozeImageLoadEventDispatcher @JvmOverloads constructor(
  private val observer: CozeImageLoadObserver,
  private val telemetryObserver: CozeImageTelemetryObserver = CozeImageTelemetryObserver.None,
) {
  private var started = false
  private var terminal = false
  private var reportedUnsupportedControls = emptySet<CozeImageRequestControl>()

  fun onPolicyUnsupported(controls: Set<CozeImageRequestControl>) {
    val newControls = controls - reportedUnsupportedControls
    if (newControls.isEmpty()) return
    reportedUnsupportedControls += newControls
    dispatch(CozeImageLoadEvent.PolicyUnsupported(newControls))
  }

  fun onStart() {
    if (terminal || started) return
    started = true
    dispatch(CozeImageLoadEvent.Started)
  }

  fun onSuccess(widthPx: Int? = null, heightPx: Int? = null) {
    if (terminal) return
    onStart()
    terminal = true
    dispatch(CozeImageLoadEvent.Succeeded(widthPx, heightPx))
  }

  fun onFailure(error: Throwable) {
    if (terminal) return
    onStart()
    terminal = true
    dispatch(CozeImageLoadEvent.Failed(error))
  }

  /**
   * Because it forces Started first, this reports Cancelled even before loading began, unlike
   * cancelIfStarted.
   */
  fun onCancelled() {
    if (terminal) return
    onStart()
    cancelIfStarted()
  }

  fun cancelIfStarted() {
    if (terminal || !started) return
    terminal = true
    dispatch(CozeImageLoadEvent.Cancelled)
  }

  /**
   * Each observer's exceptions are swallowed so the other still runs; only a CancellationException
   * is rethrown afterward, preferring the observer's over telemetry's.
   */
  private fun dispatch(event: CozeImageLoadEvent) {
    var cancellation: CancellationException? = null
    runCatching {
      observer.onEvent(event)
    }.onFailure { throwable ->
      if (throwable is CancellationException) cancellation = throwable
    }
    runCatching {
      telemetryObserver.onEvent(event.toTelemetryEvent())
    }.onFailure { throwable ->
      if (throwable is CancellationException && cancellation == null) cancellation = throwable
    }
    cancellation?.let { throw it }
  }
}
