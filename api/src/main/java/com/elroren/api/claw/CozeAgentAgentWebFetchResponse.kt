/*
 * Converts a web-fetch reply between a BamValue object and Kotlin fields. toJson writes code, msg
 * and data under those same keys, and fromJson reads them back. The nested data object is handed
 * to CozeAgentAgentWebFetchData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeAgentAgentWebFetchResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: CozeAgentAgentWebFetchData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null object gives null instead of an empty response. Any non-null object always gives
        // an instance, even when every field is absent.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentAgentWebFetchResponse? {
            if (json == null) return null
            return CozeAgentAgentWebFetchResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> CozeAgentAgentWebFetchData.fromJson(value) }
            )
        }
    }
}
