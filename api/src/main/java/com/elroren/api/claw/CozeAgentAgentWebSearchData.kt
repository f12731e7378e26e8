/*
 * Holds the content string of a web-search result and converts it to and from a BamValue object
 * under the key content. fromJson returns null only when it is given a null object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentAgentWebSearchData(
    val content: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to bamValueOrNull(content)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentAgentWebSearchData? {
            if (json == null) return null
            return CozeAgentAgentWebSearchData(
                content = readString(json.fields["content"])
            )
        }
    }
}
