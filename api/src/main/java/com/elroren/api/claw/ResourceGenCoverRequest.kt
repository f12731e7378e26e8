/*
 * Carries the inputs for a cover generation call and converts them to and from a BamValue object
 * under snake_case keys. toJson and fromJson use the same six keys. resolution and mode delegate
 * to their own conversions. project_id goes through the int64 number helpers even though the
 * Kotlin field is a String.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceGenCoverRequest(
    val originalFileUri: String? = null,
    val resolution: ResourceResolution? = null,
    val mode: ResourceScreenMode? = null,
    val selectorStr: String? = null,
    val clawId: String? = null,
    val projectId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "original_file_uri" to originalFileUri.bamValueOrNull(),
        "resolution" to resolution.bamValueOrNull(),
        "mode" to mode.bamValueOrNull(),
        "selector_str" to selectorStr.bamValueOrNull(),
        "claw_id" to clawId.bamValueOrNull(),
        "project_id" to projectId.bamInt64NumberOrNull()
    )

    companion object {
        // A null object yields null rather than an empty request, and an absent key leaves only
        // that field null; mode is passed to ResourceScreenMode.fromJson even when its key is
        // missing.
        fun fromJson(json: BamValue.ObjectValue?): ResourceGenCoverRequest? = json?.let {
            ResourceGenCoverRequest(
                originalFileUri = it.fields["original_file_uri"]?.readString(),
                resolution = it.fields["resolution"]?.readObject { value -> ResourceResolution.fromJson(value) },
                mode = ResourceScreenMode.fromJson(it.fields["mode"]),
                selectorStr = it.fields["selector_str"]?.readString(),
                clawId = it.fields["claw_id"]?.readString(),
                projectId = it.fields["project_id"]?.readInt64()
            )
        }
    }
}
