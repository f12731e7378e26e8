/*
 * Holds an optional value string and its resource type, read from and written to a BamValue object
 * under the keys "value" and "resource_type".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiParametersStruct(
    val value: String? = null,
    val resourceType: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null; otherwise each key is looked up separately, and an absent key
         * hands null to readString.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiParametersStruct? {
            if (json == null) return null
            return DeveloperApiParametersStruct(
                value = json.fields["value"].readString(),
                resourceType = json.fields["resource_type"].readString(),
            )
        }
    }

    /**
     * Uses the same keys as fromJson, so the Kotlin name resourceType always travels as
     * resource_type.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "value" to value.bamValueOrNull(),
        "resource_type" to resourceType.bamValueOrNull(),
    )
}
