/*
 * Carries an enterprise id, a user id, a receiver and a default-organization flag, all optional,
 * and turns them into or out of a BamValue object. toJson and fromJson share the same four
 * snake_case keys, so each property is read back from the key it was written under.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class RemoveEnterprisePeopleRequest2(
    val enterpriseId: String? = null,
    val userId: String? = null,
    val receiver: String? = null,
    val syncDefaultOrganization: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "enterprise_id" to bamValueOrNull(enterpriseId),
            "user_id" to bamValueOrNull(userId),
            "receiver" to bamValueOrNull(receiver),
            "sync_default_organization" to bamValueOrNull(syncDefaultOrganization),
        )
    }
    
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RemoveEnterprisePeopleRequest2? {
            // Returns null only when the input itself is null. Any non-null object reaches the
            // constructor call, with each field read from its key.
            val obj = json ?: return null
            return RemoveEnterprisePeopleRequest2(
                enterpriseId = readString(obj.fields["enterprise_id"]),
                userId = readString(obj.fields["user_id"]),
                receiver = readString(obj.fields["receiver"]),
                syncDefaultOrganization = readBoolean(obj.fields["sync_default_organization"]),
            )
        }
    }
}
