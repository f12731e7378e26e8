/*
 * Carries the identifiers used to ask for a document's table information and converts them to and
 * from a JSON object. toJson writes each property under a snake_case key and fromJson reads the
 * same keys back, so the two key lists must change together. Every property is optional and
 * defaults to null.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DocumentGetDocumentTableInfoRequest(
    /**
     * The ID of the submitted task.
     */
    public val submitWebId: String? = null,
    /**
     * The TOS address of the uploaded file.
     */
    public val tosUri: String? = null,
    /**
     * The ID of the document.
     */
    public val documentId: String? = null,
    /**
     * The ID of the document's source file.
     */
    public val sourceFileId: String? = null,
    /**
     * The source type of the document.
     */
    public val sourceType: DocumentDocumentSourceType? = null,
) : BamJsonSerializable {
    /**
     * Each value goes through bamValueOrNull, so a null property is passed to that helper rather
     * than skipped here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "submit_web_id" to bamValueOrNull(submitWebId),
        "tos_uri" to bamValueOrNull(tosUri),
        "document_id" to bamValueOrNull(documentId),
        "source_file_id" to bamValueOrNull(sourceFileId),
        "source_type" to bamValueOrNull(sourceType),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DocumentGetDocumentTableInfoRequest? {
            if (json == null) return null
            // A key missing from the object gives a null lookup, which is passed straight to its
            // reader, and a source_type code no entry matches leaves sourceType null.
            return DocumentGetDocumentTableInfoRequest(
                submitWebId = readString(json.fields["submit_web_id"]),
                tosUri = readString(json.fields["tos_uri"]),
                documentId = readString(json.fields["document_id"]),
                sourceFileId = readString(json.fields["source_file_id"]),
                sourceType = DocumentDocumentSourceType.fromJson(json.fields["source_type"]),
            )
        }
    }
}
