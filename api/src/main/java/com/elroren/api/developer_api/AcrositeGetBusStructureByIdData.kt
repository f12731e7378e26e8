/*
 * Wraps a list of AcrositeResult entries stored under the capitalized key "Result", which toJson
 * writes and fromJson reads back.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class AcrositeGetBusStructureByIdData(
    public val result: List<AcrositeResult>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "Result" to result.bamValueOrNull(),
    )

    public companion object {
        // Null input gives null. Each list element is converted by readObject with
        // AcrositeResult::fromJson, so the key must stay "Result" on both sides.
        public fun fromJson(json: BamValue.ObjectValue?): AcrositeGetBusStructureByIdData? {
            if (json == null) return null
            return AcrositeGetBusStructureByIdData(
                readList(json.fields["Result"]) { readObject(it, AcrositeResult::fromJson) },
            )
        }
    }
}
