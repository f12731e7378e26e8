/*
 * Carries the certificates returned by a certificate listing, serialized under the single key
 * items. fromJson decodes each list element separately through
 * PublicDeployVolcanoCertificate.fromJson.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class PublicDeployListVolcanoCertificateData(
    public val items: List<PublicDeployVolcanoCertificate>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "items" to items.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployListVolcanoCertificateData? {
            // A null json gives a null result, not an instance whose items is null.
            if (json == null) return null
            return PublicDeployListVolcanoCertificateData(
                items = json.fields["items"].readList { value -> value.readObject(PublicDeployVolcanoCertificate::fromJson) },
            )
        }
    }
}
