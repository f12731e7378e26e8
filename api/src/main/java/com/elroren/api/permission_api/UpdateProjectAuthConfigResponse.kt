/*
 * Has the same two-field reply shape as the token update response: an optional numeric code and an
 * optional message, written under code and msg and read back by fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class UpdateProjectAuthConfigResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        /**
         * Returns null only when the whole object is null. Otherwise each key is read on its own,
         * code with readDouble and msg with readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): UpdateProjectAuthConfigResponse? {
            if (json == null) return null

            return UpdateProjectAuthConfigResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
