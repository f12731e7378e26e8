/*
 * Holds a pair of example strings for a plugin tool, a request sample and a response sample, and
 * converts them to and from a BamValue object under req_example and resp_example.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class AdminApiPluginToolExample(
    public val reqExample: String? = null,
    public val respExample: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "req_example" to bamValueOrNull(reqExample),
        "resp_example" to bamValueOrNull(respExample)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiPluginToolExample? {
            // Null input gives null; an absent key looks up null, and that null is passed on to
            // readString.
            if (json == null) return null
            return AdminApiPluginToolExample(
                reqExample = readString(json.fields["req_example"]),
                respExample = readString(json.fields["resp_example"])
            )
        }
    }
}
