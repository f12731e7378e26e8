/*
 * Maps a definition result, an optional list of locations, to and from a BamValue object whose
 * single key is locations; fromJson decodes each list item through the location type's own
 * fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class LspJsonrpcLspDefinitionResult(
    val locations: List<LspJsonrpcLspLocation>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "locations" to locations.bamValueOrNull(),
    )

    companion object {
        // A null input object gives a null result, not a result with a null list.
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspDefinitionResult? {
            if (json == null) {
                return null
            }
            return LspJsonrpcLspDefinitionResult(
                locations = json.fields["locations"].readList { item -> item.readObject { LspJsonrpcLspLocation.fromJson(it) } },
            )
        }
    }
}
