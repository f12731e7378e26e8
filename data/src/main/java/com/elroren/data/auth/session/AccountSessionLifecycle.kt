package com.elroren.data.auth.session

/**
 * Waiting for cancelled session tasks is capped at this many milliseconds, which is one second.
 */
private const val SessionTaskCancellationJoinTimeoutMillis = 1_000L
