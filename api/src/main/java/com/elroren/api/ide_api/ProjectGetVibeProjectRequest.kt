/*
 * Carries the project lookup request as a BamValue object keyed project_id and project_symbol,
 * converting in both directions.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64

data class ProjectGetVibeProjectRequest(
    val projectId: String? = null,
    val projectSymbol: ProjectProjectSymbol? = null
) : BamJsonSerializable {
    /**
     * projectId stays a String in Kotlin but is sent as an int64 number and parsed back by
     * readInt64.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "project_id" to bamInt64NumberOrNull(projectId),
            "project_symbol" to bamValueOrNull(projectSymbol)
        )
    }

    companion object {
        /**
         * project_symbol is passed as the raw field to ProjectProjectSymbol.fromJson, not through
         * readObject as the nested data values in the response types are.
         */
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectRequest? = json?.let {
            ProjectGetVibeProjectRequest(
                projectId = it.fields["project_id"].readInt64(),
                projectSymbol = ProjectProjectSymbol.fromJson(it.fields["project_symbol"])
            )
        }
    }
}
