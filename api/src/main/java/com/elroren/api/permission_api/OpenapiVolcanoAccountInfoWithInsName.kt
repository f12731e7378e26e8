/*
 * Holds five optional string fields about an account and its instance, and converts them to and
 * from a BamValue object with snake_case keys. toJson passes each field through bamValueOrNull,
 * and fromJson reads each one back under the same key with readString.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiVolcanoAccountInfoWithInsName(
    val userId: String? = null,
    val instanceId: String? = null,
    val accountId: String? = null,
    val volcanoUserType: String? = null,
    val instanceName: String? = null
) : BamJsonSerializable {

    /**
     * The keys here must match the keys read in fromJson, or a value written here is lost on the
     * way back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to userId.bamValueOrNull(),
        "instance_id" to instanceId.bamValueOrNull(),
        "account_id" to accountId.bamValueOrNull(),
        "volcano_user_type" to volcanoUserType.bamValueOrNull(),
        "instance_name" to instanceName.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiVolcanoAccountInfoWithInsName? {
            // A null object yields null, not an instance whose fields are all null.
            if (json == null) return null
            // The arguments are positional, so they must stay in constructor order: userId,
            // instanceId, accountId, volcanoUserType, instanceName.
            return OpenapiVolcanoAccountInfoWithInsName(
                json.fields["user_id"].readString(),
                json.fields["instance_id"].readString(),
                json.fields["account_id"].readString(),
                json.fields["volcano_user_type"].readString(),
                json.fields["instance_name"].readString()
            )
        }
    }
}
