/*
 * Represents a tag-list request with no parameters: it serializes to an empty object and parses
 * any non-null object to a fresh instance.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class AdminAdminGetDistActivityTagsRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminAdminGetDistActivityTagsRequest? {
            if (json == null) return null
            return AdminAdminGetDistActivityTagsRequest()
        }
    }
}
