/*
 * Carries a user name and an OpenapiVolcanoUserType, and converts them to and from a BamValue
 * object. The name is read as a string, while the type is decoded from the raw field value by the
 * enum's own fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiVolcanoUserInfo(
    val volcanoUserName: String? = null,
    val volcanoUserType: OpenapiVolcanoUserType? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "volcano_user_name" to volcanoUserName.bamValueOrNull(),
        "volcano_user_type" to volcanoUserType.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiVolcanoUserInfo? {
            // A null object yields null.
            if (json == null) return null
            return OpenapiVolcanoUserInfo(
                json.fields["volcano_user_name"].readString(),
                OpenapiVolcanoUserType.fromJson(json.fields["volcano_user_type"])
            )
        }
    }
}
