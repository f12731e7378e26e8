/*
 * Response holding a numeric code and a message, with toJson and fromJson both using the keys code
 * and msg. code is a Double, read with readDouble and written with the generic bamValueOrNull
 * helper.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ApiRollbackSwitchModelResponse(
    val code: Double? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiRollbackSwitchModelResponse? {
            // Returns null for a null object instead of building an empty response.
            if (json == null) return null
            return ApiRollbackSwitchModelResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString()
            )
        }
    }
}
