/*
 * Models a plugin tags request with no parameters: toJson always gives an empty object, and
 * fromJson ignores all fields.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DeveloperApiGetPluginTagsRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPluginTagsRequest? {
            if (json == null) return null
            return DeveloperApiGetPluginTagsRequest()
        }
    }
}
