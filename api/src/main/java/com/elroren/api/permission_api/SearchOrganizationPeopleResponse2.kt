/*
 * Holds the reply to an organization people search: a numeric code, a message and a nested data
 * object. toJson and the companion's fromJson convert it to and from BamValue under the same three
 * keys.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SearchOrganizationPeopleResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiSearchOrganizationPeopleResponseData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null json gives a null response. The data field is decoded by readObject, with
        // OpenapiSearchOrganizationPeopleResponseData's fromJson passed as the decoder, so its
        // contents follow that type's own mapping.
        fun fromJson(json: BamValue.ObjectValue?): SearchOrganizationPeopleResponse2? = json?.let {
            SearchOrganizationPeopleResponse2(
                code = json.fields["code"].let  { value -> readDouble(value) },
                msg = json.fields["msg"].let  { value -> readString(value) },
                data = json.fields["data"].let  { value -> readObject(value, OpenapiSearchOrganizationPeopleResponseData.Companion::fromJson) }
            )
        }
    }
}
