/*
 * Maps a JSON object with one optional record_id string to and from this data class, which
 * ModelExpansionTpmResponse nests as its data payload.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelExpansionTpmData(
    val recordId: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelExpansionTpmData? {
            // A missing object yields null rather than an empty instance.
            if (json == null) return null
            return ModelExpansionTpmData(readString(json.fields["record_id"]))
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "record_id" to bamValueOrNull(recordId)
    )
}
