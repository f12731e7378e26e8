/*
 * Converts a table task's sheet id and line positions to and from a BamValue object, with toJson
 * and fromJson using matching snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiDocumentTableTaskInfo(
    val sheetId: String? = null,
    val headerLineIdx: String? = null,
    val startLineIdx: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "sheet_id" to bamValueOrNull(sheetId),
        "header_line_idx" to bamValueOrNull(headerLineIdx),
        "start_line_idx" to bamValueOrNull(startLineIdx),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDocumentTableTaskInfo? = json ?.let {
            DeveloperApiDocumentTableTaskInfo(
                sheetId = readString(json.fields["sheet_id"]),
                headerLineIdx = readString(json.fields["header_line_idx"]),
                startLineIdx = readString(json.fields["start_line_idx"]),
            )
        }
    }
}
