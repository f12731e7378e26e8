/*
 * Holds a bot-list reply and converts it to and from a BamValue object. toJson writes the data,
 * code and msg keys, and the companion fromJson reads the same keys back, passing the nested data
 * object to OpenApiOpenGetBotData.fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenApiOpenGetBotListResponse(
    val data: OpenApiOpenGetBotData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * The code property stays a String here, yet it is written with bamInt64NumberOrNull and read
     * with readInt64, so those two helpers must stay paired.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenApiOpenGetBotListResponse? {
            if (json == null) return null
            return OpenApiOpenGetBotListResponse(
                data = readObject(json.fields["data"]) { OpenApiOpenGetBotData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
