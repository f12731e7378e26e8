/*
 * Holds the request that sets how a web knowledge-base document is refreshed, and converts it to
 * and from a BamValue object. toJson writes each field under its snake_case key through
 * bamValueOrNull. fromJson reads the same keys back, so the two key sets must be kept in step.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DocumentUpdateWebRuleRequest (
// 网页知识库对应的 document_id。
val documentId: String? = null,
// 网页知识库的更新方式。
val updateType: DocumentDocumentUpdateType? = null,
// 定期更新的时间间隔。
val updateInterval: Double? = null) : BamJsonSerializable {
override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "document_id" to bamValueOrNull(this.documentId),
        "update_type" to bamValueOrNull(this.updateType),
        "update_interval" to bamValueOrNull(this.updateInterval)
    )
}

companion object {
    /**
     * A null object gives null. Each field is handed to its own reader, and updateType is resolved
     * through DocumentDocumentUpdateType.fromJson.
     */
    fun fromJson(json: BamValue.ObjectValue?): DocumentUpdateWebRuleRequest? {
        if (json == null) {
            return null
        }
        return DocumentUpdateWebRuleRequest(
            documentId = readString(json.fields["document_id"]),
            updateType = DocumentDocumentUpdateType.fromJson(json.fields["update_type"]),
            updateInterval = readDouble(json.fields["update_interval"])
        )
    }
}
}
