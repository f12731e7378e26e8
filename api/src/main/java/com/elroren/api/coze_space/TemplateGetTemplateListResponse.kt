/*
 * Wraps the reply to a template list request: an optional code, message and
 * TemplateGetTemplateListData payload, converted to and from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class TemplateGetTemplateListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: TemplateGetTemplateListData? = null,
): BamJsonSerializable {
    /**
     * code is held as a String but written through bamInt64NumberOrNull, the counterpart of the
     * readInt64 used in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Returns null only for null input; data is decoded by readObject with
        // TemplateGetTemplateListData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): TemplateGetTemplateListResponse? {
            if (json == null) return null
            return TemplateGetTemplateListResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { v -> TemplateGetTemplateListData.fromJson(v) },
            )
        }
    }
}
