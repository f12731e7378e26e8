/*
 * Wraps a list of workspaces together with a total_count and converts both to and from a BamValue
 * object. Each workspace is decoded through OpenApiPlaygroundOpenSpace.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenApiPlaygroundOpenSpaceData(
    val workspaces: List<OpenApiPlaygroundOpenSpace>? = null,
    val totalCount: String? = null,
) : BamJsonSerializable {
    /**
     * totalCount is a String but is written with bamInt64NumberOrNull and read back with
     * readInt64, so those two calls must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "workspaces" to bamValueOrNull(workspaces),
        "total_count" to bamInt64NumberOrNull(totalCount),
    )

    companion object {
        // Each element of workspaces is passed to readObject along with
        // OpenApiPlaygroundOpenSpace::fromJson. A null json gives a null result.
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenSpaceData? = json?.let {
            OpenApiPlaygroundOpenSpaceData(
                workspaces = it.fields["workspaces"].readList { item -> item.readObject(OpenApiPlaygroundOpenSpace::fromJson) },
                totalCount = it.fields["total_count"].readInt64(),
            )
        }
    }
}
