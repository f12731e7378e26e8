/*
 * Wraps the result of listing integrations as a code, a message and a nested data object, and
 * converts both ways between these properties and a BamValue object keyed code, msg and data.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiListIntegrationResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ApiListIntegrationData? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Returns null for a null object; otherwise each property is read by its key, and the data
        // entry is passed through readObject to ApiListIntegrationData.fromJson.
        fun fromJson(json: ObjectValue?): ApiListIntegrationResponse? {
            if (json == null) {
                return null
            }
            return ApiListIntegrationResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> ApiListIntegrationData.fromJson(value) },
            )
        }
    }
}
