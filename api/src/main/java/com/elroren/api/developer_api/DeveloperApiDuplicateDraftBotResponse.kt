/*
 * Maps a duplicate-draft-bot reply between its Kotlin form and a BamValue object tree. toJson
 * writes code, msg and data under the same key names. fromJson reads them back from a parsed
 * object and passes the nested data object to DeveloperApiDuplicateDraftBotData.fromJson, so the
 * two classes must agree on that payload's fields.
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

data class DeveloperApiDuplicateDraftBotResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiDuplicateDraftBotData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null input yields null rather than an empty response.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDuplicateDraftBotResponse? = json?.let {
            DeveloperApiDuplicateDraftBotResponse()
                .copy(code = readInt64(json.fields["code"]),
                    msg = readString(json.fields["msg"]),
                    data = readObject(
                        json.fields["data"]) { obj -> DeveloperApiDuplicateDraftBotData.fromJson(obj) })
        }
    }
}
