/*
 * Models the reply to a project secret insertion: a numeric code, a message and a nested data
 * object. It maps them to and from a BamValue object under the keys code, msg and data.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class InsertProjectSecretResponse2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiInsertProjectSecretResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): InsertProjectSecretResponse2? {
            if (json == null) return null
            // code is held as a Double, so a whole-number status such as 0 is stored as 0.0; data
            // is delegated to OpenapiInsertProjectSecretResponseData.fromJson.
            return InsertProjectSecretResponse2(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { OpenapiInsertProjectSecretResponseData.fromJson(it) },
            )
        }
    }
}
