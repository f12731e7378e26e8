// Stand-in for the KMP network SDK's streaming callback (com.bytedance.kmp.network.response), which no
// registry serves.
package com.bytedance.kmp.network.response

interface ResponseCallback {
    suspend fun onResponseStart(response: Response)

    suspend fun onDataComplete(buffer: ByteArray)

    suspend fun onSucceed(response: Response)

    suspend fun onError(response: Response)
}
