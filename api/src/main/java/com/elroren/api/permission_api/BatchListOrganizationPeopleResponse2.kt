/*
 * Models the response to the organization-people listing as a numeric code, a message and a nested
 * data object, converted to and from a BamValue object. fromJson reads the code, msg and data keys
 * that toJson writes, and delegates the data object to
 * OpenapiBatchListOrganizationPeopleResponseData.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BatchListOrganizationPeopleResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiBatchListOrganizationPeopleResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null input gives null, not an instance with all fields null.
        fun fromJson(json: BamValue.ObjectValue?): BatchListOrganizationPeopleResponse2? = json?.let {
            BatchListOrganizationPeopleResponse2(
                code = readDouble(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { value -> OpenapiBatchListOrganizationPeopleResponseData.fromJson(value) },
            )
        }
    }
}
