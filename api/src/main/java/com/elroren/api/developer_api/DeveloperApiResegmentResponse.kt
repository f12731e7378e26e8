/*
 * Maps the resegment response between the Bam JSON value tree and this data class. toJson writes
 * each property under a snake_case key, and the companion fromJson reads the same keys back, so
 * the two key lists must stay in step.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Resegment Response
 */
data class DeveloperApiResegmentResponse(
    val code: kotlin.String? = null,
    val msg: kotlin.String? = null,
    val documentInfos: DeveloperApiDocumentFileInfo? = null
) : BamJsonSerializable {
    /**
     * code is held as a String, but it goes through bamInt64NumberOrNull here and readInt64 in
     * fromJson, so both directions use the int64 helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "document_infos" to bamValueOrNull(documentInfos)
    )

    companion object {
        // A null input returns null at once. Otherwise document_infos is read through readObject,
        // which hands the nested value to DeveloperApiDocumentFileInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiResegmentResponse? {
            val obj = json ?: return null
            return DeveloperApiResegmentResponse(
                readInt64(obj.fields["code"]),
                readString(obj.fields["msg"]),
                readObject(obj.fields["document_infos"]) { jv ->
                    DeveloperApiDocumentFileInfo.fromJson(jv)
                }
            )
        }
    }
}
