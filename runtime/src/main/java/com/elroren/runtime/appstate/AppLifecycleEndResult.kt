/*
 * Holds errors thrown while releasing resources at a host lifecycle's end.
 */
package com.elroren.runtime.appstate

public data class AppLifecycleEndResult(
    val releaseFailures: List<Throwable> = emptyList(),
)
