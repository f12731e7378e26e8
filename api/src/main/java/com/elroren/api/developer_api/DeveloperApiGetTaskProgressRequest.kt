/*
 * Carries the document ids whose task progress is requested, and converts them to and from a BAM
 * object under the key document_ids.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class DeveloperApiGetTaskProgressRequest(
    val documentIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "document_ids" to bamValueOrNull(documentIds),
    )

    companion object {

        // Returns null only for a null input; otherwise readList passes each element of
        // document_ids to readString.
        fun fromJson(json: ObjectValue?): DeveloperApiGetTaskProgressRequest? {
            if (json == null) return null
            return DeveloperApiGetTaskProgressRequest(
                documentIds = json.fields["document_ids"].let { readList(it) { it2 -> readString(it2) } },
            )
        }
    }
}
