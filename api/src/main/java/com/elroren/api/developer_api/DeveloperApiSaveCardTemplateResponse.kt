/*
 * Carries the reply of a save-card-template call and converts it to and from a BamValue object
 * tree. toJson builds an object keyed by "code", "msg" and "data", and fromJson reads those same
 * keys back, passing the nested object to DeveloperApiSaveCardData.fromJson.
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

data class DeveloperApiSaveCardTemplateResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiSaveCardData? = null
) : BamJsonSerializable {
    /**
     * code is a String property, yet it is written through bamInt64NumberOrNull and read through
     * readInt64, so a change to its type or encoding must touch both directions together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSaveCardTemplateResponse? {
            if (json == null) return null
            return DeveloperApiSaveCardTemplateResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiSaveCardData.fromJson(it) }
            )
        }
    }
}
