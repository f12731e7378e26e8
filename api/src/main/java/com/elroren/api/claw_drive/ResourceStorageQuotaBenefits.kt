/*
 * Holds two storage capacities in bytes, kept as strings, and converts them to and from a wire
 * object. toJson writes each value through bamInt64NumberOrNull, and fromJson reads each back with
 * readInt64, so both methods must use the same snake_case keys.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ResourceStorageQuotaBenefits(
    val baseCapacityBytes: String? = null,
    val expandedCapacityBytes: String? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "base_capacity_bytes" to bamInt64NumberOrNull(baseCapacityBytes),
        "expanded_capacity_bytes" to bamInt64NumberOrNull(expandedCapacityBytes),
    )

    companion object {
        // A null object gives null, not an empty instance. An absent key hands readInt64 a null
        // field.
        fun fromJson(json: BamValue.ObjectValue?): ResourceStorageQuotaBenefits? {
            if (json == null) return null
            return ResourceStorageQuotaBenefits(
                baseCapacityBytes = readInt64(json.fields["base_capacity_bytes"]),
                expandedCapacityBytes = readInt64(json.fields["expanded_capacity_bytes"]),
            )
        }
    }
}
