/*
 * Holds a cached attestation result for Gson serialization: the signature, the name of the
 * producing adapter, the signed content and the attestation public key.
 */
package com.bytedance.android.sdk.bdticketguard.key.attestation

import com.bytedance.android.sdk.bdticketguard.attestation.AttestSignContent
import com.bytedance.android.sdk.bdticketguard.attestation.AttestSignContentAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class AttestSignCache(
    @SerializedName("attest_sign")
    val attestSign: String = "",
    @SerializedName("adapter_name")
    val adapterName: String = "",
    @JsonAdapter(nullSafe = true, value = AttestSignContentAdapter::class)
    @SerializedName("sign_content")
    val signContent: AttestSignContent = AttestSignContent(),
    @SerializedName("attest_pub_key")
    val attestPubKey: String = ""
)
