/*
 * Carries one optional uri and maps it to and from a BAM object. The key here is "uri", not the
 * "url" key that ResourceRedirectUrlData uses.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ResourceRedirectUrlRequest(
    val uri: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "uri" to bamValueOrNull(uri),
        )

    public companion object {
        // A null input yields null, and any non-null object yields an instance.
        public fun fromJson(json: BamValue.ObjectValue?): ResourceRedirectUrlRequest? =
            json?.let {
                ResourceRedirectUrlRequest(uri = readString(it.fields["uri"]))
            }
    }
}
