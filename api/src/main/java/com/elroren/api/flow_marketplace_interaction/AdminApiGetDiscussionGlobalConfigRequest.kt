/*
 * Models a request that carries no fields: it serializes to an empty BAM object and parses any
 * non-null object without reading its keys.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue

class AdminApiGetDiscussionGlobalConfigRequest : BamJsonSerializable {
    override fun toJson(): ObjectValue = ObjectValue(mapOf())

    companion object {
        fun fromJson(json: ObjectValue?): AdminApiGetDiscussionGlobalConfigRequest? {
            if (json == null) return null
            return AdminApiGetDiscussionGlobalConfigRequest(
            )
        }
    }
}
