/*
 * Request with no fields: toJson always returns an empty object, and fromJson ignores the contents
 * of its argument.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class DeveloperApiGetUserAuthListRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    public companion object {
        // Any non-null object, even one with keys, gives a new instance; null gives null.
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetUserAuthListRequest? = json?.let {
            DeveloperApiGetUserAuthListRequest(
            )
        }
    }
}
