/*
 * Receives the result of a network request: the response text on success or a message on failure.
 */
package com.ss.android.dypay.utils

interface INetworkCallBack { //网络回调接口
    fun onSuccess(response: String)

    fun onFail(msg: String)
}
