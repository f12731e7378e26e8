/*
 * Wraps the reply to a single template lookup as code, message and a TemplateGetTemplateData
 * payload, with the same shape and conversion as the list response.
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

data class TemplateGetTemplateResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: TemplateGetTemplateData? = null,
): BamJsonSerializable {
    /**
     * As in the list response, code is a String here yet goes out through bamInt64NumberOrNull,
     * paired with readInt64 in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TemplateGetTemplateResponse? {
            // Null input gives null; data goes through readObject into
            // TemplateGetTemplateData.fromJson.
            if (json == null) return null
            return TemplateGetTemplateResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { v -> TemplateGetTemplateData.fromJson(v) },
            )
        }
    }
}
