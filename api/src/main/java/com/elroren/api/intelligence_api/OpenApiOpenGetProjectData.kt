/*
 * Models one page of project results, a total plus a list of app entries, and converts it to and
 * from a BamValue object tree.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenApiOpenGetProjectData(
    val total: String? = null,
    val items: List<OpenApiAppSimpleInfo?>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "total" to bamInt64NumberOrNull(total),
        "items" to bamValueOrNull(items),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenApiOpenGetProjectData? {
            if (json == null) return null
            // Each items element is read as an object and passed to OpenApiAppSimpleInfo.fromJson,
            // whose nullable result is why the list's element type is nullable.
            return OpenApiOpenGetProjectData(
                total = readInt64(json.fields["total"]),
                items = readList(json.fields["items"]) { readObject(it) { OpenApiAppSimpleInfo.fromJson(it) } },
            )
        }
    }
}
