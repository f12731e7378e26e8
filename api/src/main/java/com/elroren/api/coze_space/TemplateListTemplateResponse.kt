/*
 * Wraps a template-list reply as code, msg and a nested TemplateListTemplateData, and converts it
 * to and from a BamValue object.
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

data class TemplateListTemplateResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: TemplateListTemplateData? = null
) : BamJsonSerializable {

    /**
     * code is held as a String, yet it is written through bamInt64NumberOrNull and read through
     * readInt64. Its JSON form therefore goes through the int64 helpers, while msg and data use
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TemplateListTemplateResponse? {
            if (json == null) return null
            return TemplateListTemplateResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"], TemplateListTemplateData::fromJson)
            )
        }
    }
}
