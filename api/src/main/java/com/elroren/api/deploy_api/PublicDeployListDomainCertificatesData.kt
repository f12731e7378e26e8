/*
 * Wraps the certificate list from a domain certificates listing, stored in a BamValue object under
 * the single key items.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class PublicDeployListDomainCertificatesData(
    public val items: List<PublicDeployVolcanoCertificate>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to bamValueOrNull(items),
    )

    public companion object {
        // Each list element is read with readObject and built into a
        // PublicDeployVolcanoCertificate by that class's own fromJson. A null json gives null.
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployListDomainCertificatesData? = json?.let {
            PublicDeployListDomainCertificatesData(
                items = readList(it.fields["items"]) { nested -> readObject(nested) { objectValue -> PublicDeployVolcanoCertificate.fromJson(objectValue) } },
            )
        }
    }
}
