/*
 * Holds a reply made of an optional numeric code and an optional message, and converts it to and
 * from a JSON object under the keys code and msg.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class UpdatePersonalAccessTokenAndPermissionResponse(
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
         * A null object gives null. Otherwise code goes through readDouble, so any numeric code
         * lands in the Double field, and msg goes through readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): UpdatePersonalAccessTokenAndPermissionResponse? {
            if (json == null) return null

            return UpdatePersonalAccessTokenAndPermissionResponse(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
