/*
 * Converts the reply to slice creation to and from a BamValue object holding a numeric code, a
 * message and a nested "data" object; fromJson hands that nested object to
 * SliceCreateSliceData.fromJson.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SliceCreateSliceResp(
    val code: Double? = null,
    val msg: String? = null,
    val data: SliceCreateSliceData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SliceCreateSliceResp? {
            if (json == null) return null
            // The arguments are positional, so they must stay in the constructor's order of code,
            // msg and data.
            return SliceCreateSliceResp(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { SliceCreateSliceData.fromJson(it) },
            )
        }
    }
}
