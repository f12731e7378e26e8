/*
 * Holds a request to process documents in a dataset under a rule, and converts it to and from the
 * BamValue object tree through toJson and the companion fromJson. Each property maps to a
 * snake_case key, and both directions must use the same key strings for a round trip to restore
 * the same values.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiProcessDocumentsTaskRequest(
    val datasetId: String? = null,
    val documentInfo: List<DeveloperApiDocumentTaskInfo>? = null,
    val rule: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue
    {
        return bamObject(
            "dataset_id" to bamValueOrNull(this.datasetId),
            "document_info" to bamValueOrNull(this.documentInfo),
            "rule" to bamValueOrNull(this.rule),
        )
    }

    companion object {
        /**
         * A null input gives a null request, not an empty one. Each list element is read as an
         * object and parsed by DeveloperApiDocumentTaskInfo.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiProcessDocumentsTaskRequest? {
            if (json == null) return null
            return DeveloperApiProcessDocumentsTaskRequest(
                datasetId = readString(json.fields["dataset_id"]),
                documentInfo = readList(json.fields["document_info"]
                ) { value ->
                    readObject(value
                    ) { obj -> DeveloperApiDocumentTaskInfo.fromJson(obj) }
                },
                rule = readString(json.fields["rule"]),
            )
        }
    }
}
