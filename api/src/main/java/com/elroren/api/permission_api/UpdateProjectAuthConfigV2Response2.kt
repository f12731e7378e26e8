/*
 * Models the reply to an auth-configuration update: a numeric code, a message and a nested data
 * object. toJson serializes it to a BamValue object, and fromJson rebuilds it from the same three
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

data class UpdateProjectAuthConfigV2Response2(
    val code: Double? = null,
    val msg: String? = null,
    val data: OpenapiUpdateProjectAuthConfigV2ResponseData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to this.code.bamValueOrNull(),
        "msg" to this.msg.bamValueOrNull(),
        "data" to this.data.bamValueOrNull()
    )

    companion object {
        // Mirrors toJson key for key, reads code as a Double and parses data through readObject
        // with that type's fromJson. A null input returns null.
        fun fromJson(json: BamValue.ObjectValue?): UpdateProjectAuthConfigV2Response2? {
            if (json == null) {
                return null
            }
            return UpdateProjectAuthConfigV2Response2(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { value -> OpenapiUpdateProjectAuthConfigV2ResponseData.fromJson(value) }
            )
        }
    }
}
