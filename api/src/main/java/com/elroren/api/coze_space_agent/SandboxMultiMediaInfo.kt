/*
 * Describes media attached to a file change: the two enum properties are read back through each
 * enum's own fromJson, so an unrecognised code becomes null rather than an error, while
 * additional_info is read as a plain string.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SandboxMultiMediaInfo(
    val mediaType: SandboxMediaType? = null,
    val additionalType: SandboxAdditionalType? = null,
    val additionalInfo: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "media_type" to mediaType.bamValueOrNull(),
        "additional_type" to additionalType.bamValueOrNull(),
        "additional_info" to additionalInfo.bamValueOrNull()
    )

    companion object {
        // The enum fields pass the raw field value straight to each enum's fromJson instead of a
        // typed reader, because that method does its own wire-text comparison.
        fun fromJson(json: BamValue.ObjectValue?): SandboxMultiMediaInfo? {
            if (json == null) return null
            return SandboxMultiMediaInfo(
                mediaType = SandboxMediaType.fromJson(json.fields["media_type"]),
                additionalType = SandboxAdditionalType.fromJson(json.fields["additional_type"]),
                additionalInfo = json.fields["additional_info"].readString()
            )
        }
    }
}
