/*
 * Carries the certificate-detail payload, which is a PublicDeployVolcanoCertificate plus a
 * need_retry flag. toJson and fromJson convert it to and from a BamValue object with the same keys
 * in both directions.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject

data class PublicDeployGetCertificateDetailData(
    val cert: PublicDeployVolcanoCertificate? = null,
    val needRetry: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cert" to bamValueOrNull(cert),
        "need_retry" to bamValueOrNull(needRetry)
    )

    companion object {
        // A null object yields null. cert is unwrapped by readObject before
        // PublicDeployVolcanoCertificate.fromJson parses it.
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetCertificateDetailData? = json?.let {
            PublicDeployGetCertificateDetailData(
                cert = readObject(it.fields["cert"]) { value -> PublicDeployVolcanoCertificate.fromJson(value) },
                needRetry = readBoolean(it.fields["need_retry"])
            )
        }
    }
}
