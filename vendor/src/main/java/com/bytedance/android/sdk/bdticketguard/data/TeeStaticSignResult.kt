/*
 * Models a static signing result: Success holds timestamp, signature, public key and server time;
 * Fail holds a numeric code, message and optional cause.
 */
package com.bytedance.android.sdk.bdticketguard.data

sealed class TeeStaticSignResult {

    data class Success(
        val secTs: String,
        val sign: String,
        val teePubKey: String,
        val serverTime: Long
    ) : TeeStaticSignResult()

    data class Fail(
        val errorCode: Int,
        val errorMsg: String,
        val throwable: Throwable? = null
    ) : TeeStaticSignResult()

    companion object {
        const val UNKNOWN = -3000
        const val CREATE_SIGN_FAIL = -3001
        const val TEE_INIT_FAIL = -3002
        const val TEE_NOT_INIT = -3003
        const val ERROR_NO_SIGN_CACHE = -3102
        const val ERROR_IPC_FAILED = -3301
    }

    /**
     * Thrown with the last result seen, which may be null; that result is also embedded in the
     * message.
     */
    class NoTeeStaticSignCacheException(val lastResult: TeeStaticSignResult?)
        : Exception("no tee static sign cache, last result $lastResult")
}
