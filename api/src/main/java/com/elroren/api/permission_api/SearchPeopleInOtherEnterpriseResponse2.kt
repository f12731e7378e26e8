/*
 * Holds the reply to a people search in another enterprise, made of a numeric code, a message and
 * a nested data object, and converts it to and from a BamValue object under the keys code, msg and
 * data.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SearchPeopleInOtherEnterpriseResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiSearchPeopleInOtherEnterpriseResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )
    companion object {
        // Returns null for a null input; otherwise the data field goes to readObject with a lambda
        // that builds it through OpenapiSearchPeopleInOtherEnterpriseResponseData.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): SearchPeopleInOtherEnterpriseResponse2? = if (json == null) {
            null
        } else {
            SearchPeopleInOtherEnterpriseResponse2(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { OpenapiSearchPeopleInOtherEnterpriseResponseData.fromJson(it) }
            )
        }
    }
}
