/*
 * Holds the body of a project update: the project id, a new name, a description and the pin flag.
 * toJson and fromJson both map these to the keys project_id, name, description and is_pin, so the
 * two directions match only while they share those key strings.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class ProjectUpdateProjectRequest(
    public val projectId: String? = null,
    public val name: String? = null,
    public val description: String? = null,
    public val isPin: Boolean? = null,
) : BamJsonSerializable {

    /**
     * projectId is stored as a String but is written through bamInt64NumberOrNull, so it is sent
     * as a 64-bit integer value and not as a JSON string.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(this.projectId),
        "name" to bamValueOrNull(this.name),
        "description" to bamValueOrNull(this.description),
        "is_pin" to bamValueOrNull(this.isPin),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectUpdateProjectRequest? {
            if (json == null) return null
            // readInt64 mirrors that encoding when it reads project_id back into the String
            // property.
            return ProjectUpdateProjectRequest(
                projectId = readInt64(json.fields["project_id"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                isPin = readBoolean(json.fields["is_pin"]),
            )
        }
    }
}
