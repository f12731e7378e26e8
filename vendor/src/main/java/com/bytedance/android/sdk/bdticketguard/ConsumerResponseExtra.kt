/*
 * Extra error and pass-type strings; static-sign errors default to null, others to empty.
 */
package com.bytedance.android.sdk.bdticketguard

data class ConsumerResponseExtra(
    val remoteAttestVerifyError: String = "",
    val teeError: String = "",
    val signResPassType: String = "",
    val remoteStaticSignError: String? = null,
    val remoteStaticTsSignError: String? = null
)
