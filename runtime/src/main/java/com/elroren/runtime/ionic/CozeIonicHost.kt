/*
 * Suspending contract that opens a launch request and reports the outcome as a result value.
 */
package com.elroren.runtime.ionic

interface CozeIonicHost {
    suspend fun open(request: CozeIonicLaunchRequest): CozeIonicLaunchResult
}
