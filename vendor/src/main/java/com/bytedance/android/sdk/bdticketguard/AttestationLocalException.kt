/*
 * Runtime exception for attestation errors raised on the device, with an optional snapshot. The
 * message always combines the local error code and error message, and the secondary constructor
 * leaves the snapshot null.
 */
package com.bytedance.android.sdk.bdticketguard

class AttestationLocalException constructor(
    val snapshot: AttestationSnapshot?,
    val localErrorCode: Int,
    val errorMessage: String,
    cause: Throwable? = null
) : RuntimeException(errorMessage, cause) {

    constructor(
        localErrorCode: Int,
        errorMessage: String,
        cause: Throwable? = null
    ) : this(null, localErrorCode, errorMessage, cause)

    override val message: String
        get() {
            return "Attestation local exception, error code: $localErrorCode, error message: $errorMessage"
        }
}
