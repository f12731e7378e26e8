/*
 * Carries an optional project id as a serializable request. toJson writes it under project_id and
 * fromJson reads the same key, so the two must be renamed together.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** @property projectId project id */
public data class DatabaseGetDatabaseSkillTypeRequest(
    public val projectId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("project_id" to projectId.bamValueOrNull())

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DatabaseGetDatabaseSkillTypeRequest? {
            // A null input object gives a null request, not a request whose id is unset.
            if (json == null) return null
            return DatabaseGetDatabaseSkillTypeRequest(
                projectId = json.fields["project_id"].readString(),
            )
        }
    }
}
