/*
 * Describes a request to process web documents into a dataset with a chosen DocumentFormatType,
 * and converts it to and from the BamValue object tree. Most keys are snake_case, so toJson and
 * fromJson must keep each key spelled the same.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiProcessWebDocumentsTaskRequest(
    val datasetId: String? = null,
    val documentInfo: List<DeveloperApiWebDocumentInfo>? = null,
    val formatType: DocumentFormatType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue
    {
        return bamObject(
            "dataset_id" to bamValueOrNull(this.datasetId),
            "document_info" to bamValueOrNull(this.documentInfo),
            "formatType" to bamValueOrNull(this.formatType),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiProcessWebDocumentsTaskRequest? {
            if (json == null) return null
            return DeveloperApiProcessWebDocumentsTaskRequest(
                datasetId = readString(json.fields["dataset_id"]),
                documentInfo = readList(json.fields["document_info"]
                ) { value ->
                    readObject(value
                    ) { obj -> DeveloperApiWebDocumentInfo.fromJson(obj) }
                },
                formatType = DocumentFormatType.fromJson(json.fields["formatType"]),
            )
        }
    }
}
