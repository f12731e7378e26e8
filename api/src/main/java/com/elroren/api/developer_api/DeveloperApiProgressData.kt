/*
 * Carries a document's progress report (id, numeric progress, status and a status description) and
 * converts it to and from a BamValue object. toJson writes each property under a snake_case key
 * and fromJson reads the same keys back, so a round trip holds only while both key lists match.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeveloperApiProgressData(
    val documentId: String? = null,
    val progress: Double? = null,
    val status: DocumentDocumentStatus? = null,
    val statusDescript: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "document_id" to documentId.bamValueOrNull(),
        "progress" to progress.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "status_descript" to statusDescript.bamValueOrNull(),
    )

    companion object {
        // Returns null only for a null input. Any non-null object yields an instance, with status
        // decoded by DocumentDocumentStatus.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiProgressData? = json?.let {
            DeveloperApiProgressData(
                documentId = readString(it.fields["document_id"]),
                progress = readDouble(it.fields["progress"]),
                status = DocumentDocumentStatus.fromJson(it.fields["status"]),
                statusDescript = readString(it.fields["status_descript"]),
            )
        }
    }
}
