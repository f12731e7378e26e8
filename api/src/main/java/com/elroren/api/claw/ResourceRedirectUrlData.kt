/*
 * Wraps one optional url and maps it to and from a BAM object under the key "url".
 * ResourceRedirectUrlResponse parses its "data" field into this type.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ResourceRedirectUrlData(
    val url: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "url" to bamValueOrNull(url),
        )

    public companion object {
        // A null object gives null rather than an empty instance.
        public fun fromJson(json: BamValue.ObjectValue?): ResourceRedirectUrlData? =
            json?.let {
                ResourceRedirectUrlData(url = readString(it.fields["url"]))
            }
    }
}
