/*
 * Wraps one optional flag stored under the key is_duplicate, with toJson and fromJson as mirror
 * conversions. PublishCheckProjectVersionNumberResponse builds its data field through this
 * fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class PublishCheckProjectVersionNumberData(
    val isDuplicate: Boolean? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "is_duplicate" to bamValueOrNull(isDuplicate)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublishCheckProjectVersionNumberData? {
            // Null input gives null, not an instance with the flag unset.
            if (json == null) return null
            return PublishCheckProjectVersionNumberData(
                isDuplicate = readBoolean(json.fields["is_duplicate"])
            )
        }
    }

}
