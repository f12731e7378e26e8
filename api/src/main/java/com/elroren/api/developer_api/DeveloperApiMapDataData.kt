/*
 * Holds the list of map data entries under the map_data key, one level above DeveloperApiMapData,
 * and converts it to and from a BamValue object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiMapDataData(
    /** Map data list */
    val mapData: List<DeveloperApiMapData>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "map_data" to mapData.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiMapDataData? {
            if (json == null) return null
            // Each map_data item goes through readObject to DeveloperApiMapData.fromJson, which
            // decodes its own parameters list, so one call builds the whole nested structure.
            return DeveloperApiMapDataData(
                mapData = readList(json.fields["map_data"]) { item ->
                    readObject(item) { DeveloperApiMapData.fromJson(it) }
                }
            )
        }
    }
}
