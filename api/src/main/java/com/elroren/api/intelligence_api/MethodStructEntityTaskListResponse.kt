/*
 * Response envelope that pairs a MethodStructEntityTaskListResponseData payload with a code and a
 * message. toJson and fromJson convert it to and from a BamValue object and hand the nested data
 * to that type.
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

data class MethodStructEntityTaskListResponse(
    val data: MethodStructEntityTaskListResponseData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MethodStructEntityTaskListResponse? = json?.let {
            MethodStructEntityTaskListResponse(
                data = readObject(it.fields["data"], MethodStructEntityTaskListResponseData::fromJson),
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"])
            )
        }
    }
}
