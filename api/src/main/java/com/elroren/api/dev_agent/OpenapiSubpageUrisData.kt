/*
 * Wraps a list of subpage URI strings and converts it to and from a BamValue object under a
 * snake_case key.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/** @property subpageUris [subpage_uris] */
data class OpenapiSubpageUrisData(
    val subpageUris: List<String>? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "subpage_uris" to bamValueOrNull(this.subpageUris),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiSubpageUrisData? {
            // A null object gives null data, not an empty list.
            if (json == null) return null
            return OpenapiSubpageUrisData(
                subpageUris = readList(json.fields["subpage_uris"]) { readString(it) },
            )
        }
    }
}
