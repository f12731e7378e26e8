/*
 * Describes a request with no fields: toJson always yields an empty object, and fromJson ignores
 * the object's content.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DeveloperApiWaitListConfigRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // Only a null input yields null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWaitListConfigRequest? = json?.let {
            DeveloperApiWaitListConfigRequest()
        }
    }
}
