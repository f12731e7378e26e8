/*
 * Wraps the single url sent for a share-risk check, which toJson writes to the url key and
 * fromJson reads from it.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ResourceCheckShareRiskRequest(
    public val url: String? = null,
) : BamJsonSerializable {

    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "url" to bamValueOrNull(this.url),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ResourceCheckShareRiskRequest? {
            // A null object gives back null, so callers must handle a missing request as well as a
            // missing url.
            if (json == null) return null
            return ResourceCheckShareRiskRequest(
                url = readString(json.fields["url"]),
            )
        }
    }
}
