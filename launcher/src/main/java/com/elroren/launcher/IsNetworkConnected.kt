/*
 * Reports network connectivity; a missing (null) network state counts as not connected.
 */
package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

private suspend fun isNetworkConnected(
    runtime: CozeRuntimeDepend
): Boolean {
    return runtime.device.networkState()?.isConnected == true
}
