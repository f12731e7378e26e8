/*
 * Holds a one-shot deferred that signals a recorded frame.
 */
package com.elroren.launcher

import kotlinx.coroutines.CompletableDeferred

internal class BlankScreenCapture {
    val frameRecorded = CompletableDeferred<Unit>()
}
