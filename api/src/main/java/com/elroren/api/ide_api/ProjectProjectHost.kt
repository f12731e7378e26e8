/*
 * Maps a project host record between Kotlin properties and a BamValue object keyed by snake_case
 * names. toJson writes each field under its key, and the companion fromJson reads them back. Every
 * property is nullable and defaults to null, so a partial object still builds.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class ProjectProjectHost(
    public val projectId: String? = null,
    public val type: Double? = null,
    public val host: String? = null,
    public val isolateId: String? = null,
    public val creatorId: String? = null,
    public val createTime: String? = null,
    public val updateTime: String? = null,
) : BamJsonSerializable {
    /**
     * These key names must stay identical to the ones read in fromJson, or a round trip loses the
     * field.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to bamValueOrNull(projectId),
            "type" to bamValueOrNull(type),
            "host" to bamValueOrNull(host),
            "isolate_id" to bamValueOrNull(isolateId),
            "creator_id" to bamValueOrNull(creatorId),
            "create_time" to bamValueOrNull(createTime),
            "update_time" to bamValueOrNull(updateTime),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectProjectHost? {
            if (json == null) {
                return null
            }

            // Arguments are positional, so their order must follow the constructor: type is read
            // as a double and every other field as a string.
            return ProjectProjectHost(
                readString(json.fields["project_id"]),
                readDouble(json.fields["type"]),
                readString(json.fields["host"]),
                readString(json.fields["isolate_id"]),
                readString(json.fields["creator_id"]),
                readString(json.fields["create_time"]),
                readString(json.fields["update_time"]),
            )
        }
    }
}
