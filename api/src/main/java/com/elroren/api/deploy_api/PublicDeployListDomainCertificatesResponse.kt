/*
 * Holds the reply to a domain certificates listing: a numeric code, a message and a
 * PublicDeployListDomainCertificatesData payload. These are mapped to and from a BamValue object
 * under the keys code, msg and data.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicDeployListDomainCertificatesResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val `data`: PublicDeployListDomainCertificatesData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(`data`),
    )

    public companion object {
        // A null json gives null. The nested data object goes to
        // PublicDeployListDomainCertificatesData.fromJson, which parses the certificate items.
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployListDomainCertificatesResponse? = json?.let {
            PublicDeployListDomainCertificatesResponse(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                `data` = readObject(it.fields["data"]) { nested -> PublicDeployListDomainCertificatesData.fromJson(nested) },
            )
        }
    }
}
