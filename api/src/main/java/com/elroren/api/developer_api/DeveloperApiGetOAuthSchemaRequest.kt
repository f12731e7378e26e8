/*
 * Represents a request with no parameters. toJson always emits an empty object, and fromJson
 * ignores the object's contents, returning null only for a null input.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DeveloperApiGetOAuthSchemaRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetOAuthSchemaRequest? {
            json ?: return null
            return DeveloperApiGetOAuthSchemaRequest()
        }
    }
}
