/*
 * Represents a request for the protected schema list that has no parameters and is serialised as
 * an empty object.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DatabaseGetProtectSchemaListRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseGetProtectSchemaListRequest? {
            // Any non-null object gives a new request whatever its contents, while null gives
            // null.
            if (json == null) return null
            return DatabaseGetProtectSchemaListRequest()
        }
    }
}
