/*
 * Wraps the result of listing models as a code, a message and an ApiListModelData payload, and
 * converts both ways with a BamValue object keyed code, msg and data.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiListModelResponse(
    val code: Double? = null,
    val msg: String? = null,
    val data: ApiListModelData? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null input gives null; otherwise data is decoded through readObject and
        // ApiListModelData.fromJson, which in turn decodes each model entry.
        fun fromJson(json: ObjectValue?): ApiListModelResponse? {
            if (json == null) {
                return null
            }
            return ApiListModelResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { value -> ApiListModelData.fromJson(value) },
            )
        }
    }
}
