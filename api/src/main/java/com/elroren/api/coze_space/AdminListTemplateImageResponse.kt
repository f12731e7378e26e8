/*
 * Wraps the template-image listing result in a code, msg and data envelope and converts it to and
 * from a BamValue object. data is parsed through readObject into
 * AdminListTemplateImageData.fromJson, so a single call here decodes the nested page and its
 * images.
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

public data class AdminListTemplateImageResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AdminListTemplateImageData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        // Returns null only for a null json. Otherwise each field is read independently from
        // json.fields.
        public fun fromJson(json: BamValue.ObjectValue?): AdminListTemplateImageResponse? {
            if (json == null) {
                return null
            }
            return AdminListTemplateImageResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> AdminListTemplateImageData.fromJson(value) },
            )
        }
    }
}
