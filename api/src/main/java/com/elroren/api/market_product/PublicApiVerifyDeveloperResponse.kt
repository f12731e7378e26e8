/*
 * Converts a developer-verification reply to and from a Bam JSON object, using the capitalized
 * keys "Code" and "Message" in both directions.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class PublicApiVerifyDeveloperResponse(
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Code" to bamValueOrNull(code),
        "Message" to bamValueOrNull(message),
    )

    public companion object {
        // A null object gives null, not an empty response; otherwise both fields are read from the
        // same keys that toJson writes.
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiVerifyDeveloperResponse? = json?.let {
            PublicApiVerifyDeveloperResponse(readDouble(it.fields["Code"]), readString(it.fields["Message"]))
        }
    }
}
