/*
 * Carries a reply made of a numeric code, a message and a nested data object, and maps it to and
 * from a BamValue object under the keys "code", "msg" and "data".
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ListProjectUsersV2Response2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiListProjectUsersV2ResponseData? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull()
    )
    companion object {
        // Returns null when given null; otherwise the nested data is built through the data type's
        // own fromJson.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            ListProjectUsersV2Response2(
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
                data = it.fields["data"].readObject(OpenapiListProjectUsersV2ResponseData.Companion::fromJson)
            )
        }
    }
}
