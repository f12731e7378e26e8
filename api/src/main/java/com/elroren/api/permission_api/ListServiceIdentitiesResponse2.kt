/*
 * Carries a reply of a numeric code, a message and a nested data object, mapping it to and from a
 * BamValue object keyed "code", "msg" and "data".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListServiceIdentitiesResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiListServiceIdentitiesResponseData? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )
    companion object {
        // A null input yields null rather than an object with every field null; the data field is
        // parsed by OpenapiListServiceIdentitiesResponseData's own fromJson.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            ListServiceIdentitiesResponse2(
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
                data = it.fields["data"].readObject(OpenapiListServiceIdentitiesResponseData.Companion::fromJson)
            )
        }
    }
}
