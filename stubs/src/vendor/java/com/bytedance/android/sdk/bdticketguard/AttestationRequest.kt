// Stand-in for the ticket-guard SDK's key attestation request (AttestationRequest): the public keys, client cert and
// attestation cert chain to send, the attestation type, and the adapter's alternate request params (extra
// body params and headers).
package com.bytedance.android.sdk.bdticketguard

class AttestationRequest(
    val teePublicKey: String,
    val reePublicKey: String,
    val clientCert: String,
    val certChain: String,
    val attestType: String,
    val alternateParams: RequestParams? = null
)
