/*
 * Request with no fields: toJson always emits an empty object, and fromJson ignores the content of
 * any non-null object it is given.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DeveloperApiSpaceListRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSpaceListRequest? = json?.let { DeveloperApiSpaceListRequest() }
    }
}
