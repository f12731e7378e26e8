/*
 * Holds a list of URL strings and converts it to and from a BamValue object under the single key
 * urls.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ResourceGetUrlData(
    val urls: List<String>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "urls" to bamValueOrNull(urls)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetUrlData? {
            if (json == null) return null
            // readList applies readString to each element of the urls value.
            return ResourceGetUrlData(
                urls = readList(json.fields["urls"]) { readString(it) }
            )
        }
    }
}
