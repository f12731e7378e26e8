/*
 * Sends purchase action events to a reporter on the given coroutine scope, so callers never wait
 * on reporting. reportOnce drops repeats of a key until resetExposure empties the set, and report
 * ignores reporter errors.
 */
package com.elroren.feature.settings

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TeamSeatPurchaseTelemetry(
    private val scope: CoroutineScope,
    private val reporter: TeamSeatPurchaseReporter,
) {
    private val exposureKeys = mutableSetOf<String>()

    fun resetExposure() {
        exposureKeys.clear()
    }

    fun reportOnce(
        key: String,
        event: TeamSeatPurchaseActionEvent,
    ) {
        // add returns false for a key already seen, so a second reportOnce with that key sends
        // nothing.
        if (exposureKeys.add(key)) {
            report(event)
        }
    }

    fun report(event: TeamSeatPurchaseActionEvent) {
        scope.launch {
            try {
                reporter.report(event)
            } catch (e: CancellationException) {
                // Rethrown so cancelling the scope still ends the launched job instead of being
                // swallowed below.
                throw e
            } catch (_: Throwable) {
                // Reporting failures are ignored.
            }
        }
    }
}
