/*
 * Holds the URI strings for a share-docs request and maps them to and from a BamValue object under
 * the key uris.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class MessageShareDocsRequest(
    val uris: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "uris" to bamValueOrNull(uris)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageShareDocsRequest? {
            if (json == null) return null
            // Each element of the uris value is passed through readString inside readList.
            return MessageShareDocsRequest(
                uris = readList(json.fields["uris"]) { readString(it) }
            )
        }
    }
}
