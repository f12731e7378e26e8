/*
 * Wraps the reply to the template-tag CSV update: a code, a message and a nested
 * AdminUpdateTemplateTagsFromCSVData. Serialising passes the nested object to bamValueOrNull, and
 * parsing hands the data object to AdminUpdateTemplateTagsFromCSVData.fromJson through readObject.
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

data class AdminUpdateTemplateTagsFromCSVResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AdminUpdateTemplateTagsFromCSVData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // code is kept as a String here, but it goes through bamInt64NumberOrNull on write and
        // readInt64 on read, rather than the string helpers used for msg.
        return bamObject(
            "code" to bamInt64NumberOrNull(this.code),
            "msg" to bamValueOrNull(this.msg),
            "data" to bamValueOrNull(this.data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminUpdateTemplateTagsFromCSVResponse? {
            if (json == null) {
                return null
            }
            return AdminUpdateTemplateTagsFromCSVResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { AdminUpdateTemplateTagsFromCSVData.fromJson(it) },
            )
        }
    }
}
