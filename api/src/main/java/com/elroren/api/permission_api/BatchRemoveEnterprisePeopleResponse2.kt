/*
 * Converts a response made of code, msg and nested data to and from a BamValue object. The nested
 * data is handed to its own fromJson, so both types must agree on its shape.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BatchRemoveEnterprisePeopleResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiBatchRemoveEnterprisePeopleResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BatchRemoveEnterprisePeopleResponse2? {
            // Null input gives null.
            if (json == null) return null
            return BatchRemoveEnterprisePeopleResponse2(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { OpenapiBatchRemoveEnterprisePeopleResponseData.fromJson(it) }
            )
        }
    }
}
