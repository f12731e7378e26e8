/*
 * Cancellation thrown when a request flight has already finished.
 */
package com.elroren.runtime.network

import java.util.concurrent.CancellationException

internal class CozeRequestFlightFinishedException :
    CancellationException("Request flight already finished")
