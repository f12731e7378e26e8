/*
 * Holds an optional request example and response example as text, written to and read from a BAM
 * object under the keys req_example and resp_example.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicApiPluginToolExample(
    val reqExample: String? = null,
    val respExample: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "req_example" to bamValueOrNull(reqExample),
            "resp_example" to bamValueOrNull(respExample)
        )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiPluginToolExample? {
            // A null object gives a null example rather than one with both fields null.
            json ?: return null
            return PublicApiPluginToolExample(
                readString(json.fields["req_example"]),
                readString(json.fields["resp_example"])
            )
        }
    }
}
