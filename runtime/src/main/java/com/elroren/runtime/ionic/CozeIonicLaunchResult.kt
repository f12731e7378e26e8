/*
 * Closed set of outcomes from CozeIonicHost.open, so a when over them needs no else branch.
 */
package com.elroren.runtime.ionic

sealed interface CozeIonicLaunchResult {
    data object Opened : CozeIonicLaunchResult
    data class Failed(val message: String) : CozeIonicLaunchResult
    data class Unsupported(val reason: String) : CozeIonicLaunchResult
}
