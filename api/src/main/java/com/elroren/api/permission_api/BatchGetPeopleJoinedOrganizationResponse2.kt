/*
 * Models a response holding a numeric code, a message and a nested data object, and converts it to
 * and from a BamValue object. toJson writes each property under its JSON key. fromJson reads the
 * same three keys back and hands the data field to
 * OpenapiBatchGetPeopleJoinedOrganizationResponseData.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BatchGetPeopleJoinedOrganizationResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiBatchGetPeopleJoinedOrganizationResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null input yields null rather than an instance with every field null.
        fun fromJson(json: BamValue.ObjectValue?): BatchGetPeopleJoinedOrganizationResponse2? = json?.let {
            BatchGetPeopleJoinedOrganizationResponse2(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> OpenapiBatchGetPeopleJoinedOrganizationResponseData.fromJson(value) },
            )
        }
    }
}
