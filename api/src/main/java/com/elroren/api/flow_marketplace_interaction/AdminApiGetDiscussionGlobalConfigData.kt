/*
 * Holds the discussion global config payload and converts it to and from a BAM object, mapping the
 * status and audit_link keys onto the two properties.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class AdminApiGetDiscussionGlobalConfigData(
    
    val status: FlowMarketplaceInteractionCommonDiscussionGlobalStatus? = null,
    
    val auditLink: String? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
                              "status" to status.bamValueOrNull,
              "audit_link" to auditLink.bamValueOrNull)

    companion object {
        // Returns null only for a null object; otherwise a missing key still builds an instance.
        // The arguments are positional and must follow the constructor order.
        fun fromJson(json: ObjectValue?): AdminApiGetDiscussionGlobalConfigData? {
            if (json == null) return null
            return AdminApiGetDiscussionGlobalConfigData(
                FlowMarketplaceInteractionCommonDiscussionGlobalStatus.fromJson(json.fields["status"]),
                json.fields["audit_link"].let { it.readString() },
            )
        }
    }
}
