/*
 * Empty request with no fields. toJson always writes an empty object, and fromJson ignores the
 * content, returning a fresh instance for any non-null object and null otherwise.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DeveloperApiGetExploreCategoryListRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetExploreCategoryListRequest? = json?.let {
            DeveloperApiGetExploreCategoryListRequest(

            )
        }
    }
}
