/*
 * Wraps one optional map of BamValue entries under the key replacement and converts it to and from
 * a BamValue object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readJsonObject

data class ModelModelReplacementData(
    val replacement:  Map<String, BamValue>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "replacement" to bamValueOrNull(replacement),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelModelReplacementData? {
            if (json == null) return null
            // The map is read with readJsonObject, so its values stay as BamValue trees rather
            // than typed fields.
            return ModelModelReplacementData(
                replacement = readJsonObject(json.fields["replacement"]),
            )
        }
    }
}
