/*
 * Receives either a CozeHttpResponse or a nullable code plus a message.
 */
package com.elroren.launcher

import com.elroren.runtime.network.CozeHttpResponse

interface IosHostNetworkCompletion {
    fun onSuccess(response: CozeHttpResponse)
    fun onFailure(code: String?, message: String)
}
