/*
 * Wraps a web fetch result that holds only an optional markdown body, encoded to and from a
 * BamValue object under the key markdown.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentAgentWebFetchData(
    val markdown: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "markdown" to bamValueOrNull(markdown),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentAgentWebFetchData? {
            // Null input gives null, and an object without the key still yields an instance.
            if (json == null) return null
            return CozeAgentAgentWebFetchData(
                markdown = readString(json.fields["markdown"])
            )
        }
    }
}
