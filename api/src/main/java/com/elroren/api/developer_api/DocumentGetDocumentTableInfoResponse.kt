/*
 * Holds the reply to a table information request: a status code and message, the sheet details and
 * two free-form maps. fromJson and toJson use the same snake_case keys, so they must be edited
 * together. Sheets are parsed one element at a time through DocumentDocTableSheet, while the table
 * metadata and preview data stay as raw BamValue maps with no fixed shape.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DocumentGetDocumentTableInfoResponse(
    /**
     * The status code for this interface call.
     */
    public val code: Double? = null,
    /**
     * The status information for this interface call.
     */
    public val msg: String? = null,
    /**
     * Table file detailed information.
     */
    public val sheetList: List<DocumentDocTableSheet>? = null,
    /**
     * Table metadata.
     */
    public val tableMeta: Map<String, BamValue>? = null,
    /**
     * Preview data.
     */
    public val previewData: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "sheet_list" to bamValueOrNull(sheetList),
        "table_meta" to bamValueOrNull(tableMeta),
        "preview_data" to bamValueOrNull(previewData),
    )

    public companion object {
        // A null json yields null; otherwise each key is looked up on its own and passed to its
        // reader, so the order of keys in the object does not matter.
        public fun fromJson(json: BamValue.ObjectValue?): DocumentGetDocumentTableInfoResponse? {
            if (json == null) return null
            return DocumentGetDocumentTableInfoResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                sheetList = readList(json.fields["sheet_list"]) { value -> readObject(value) { value -> DocumentDocTableSheet.fromJson(value) } },
                tableMeta = readJsonObject(json.fields["table_meta"]),
                previewData = readJsonObject(json.fields["preview_data"]),
            )
        }
    }
}
