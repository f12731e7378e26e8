/*
 * Carries four optional fields (a user role, a global-ban flag, a discussion status and a user
 * status) and converts them to and from a BAM object. toJson writes the same four snake_case keys
 * that fromJson reads, so an object written by one can be read back by the other.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

public data class PublicApiGetMetaData(
    public val userRole: PublicApiUserRole? = null,
    public val isGlobalBan: Boolean? = null,
    public val status: FlowMarketplaceInteractionCommonDiscussionStatus? = null,
    public val userStatus: FlowMarketplaceInteractionCommonUserStatus? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_role" to userRole.bamValueOrNull(),
        "is_global_ban" to isGlobalBan.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
        "user_status" to userStatus.bamValueOrNull(),
    )

    public companion object {
        // Returns null only when the input itself is null. Any non-null object yields an instance,
        // and a missing key is left to that field's reader or to the nested type's fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiGetMetaData? {
            if (json == null) {
                return null
            }
            return PublicApiGetMetaData(
                userRole = PublicApiUserRole.fromJson(json.fields["user_role"]),
                isGlobalBan = json.fields["is_global_ban"].readBoolean(),
                status = FlowMarketplaceInteractionCommonDiscussionStatus.fromJson(json.fields["status"]),
                userStatus = FlowMarketplaceInteractionCommonUserStatus.fromJson(json.fields["user_status"]),
            )
        }
    }
}
