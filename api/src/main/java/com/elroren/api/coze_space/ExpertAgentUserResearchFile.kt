/*
 * Holds one file's name, type and URI, and converts them to and from a BAM object keyed by
 * snake_case field names. toJson and fromJson use the same three keys, so an object written by one
 * can be read back by the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ExpertAgentUserResearchFile(
    val fileName: String? = null,
    val fileType: String? = null,
    val fileUri: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "file_name" to bamValueOrNull(fileName),
            "file_type" to bamValueOrNull(fileType),
            "file_uri" to bamValueOrNull(fileUri),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentUserResearchFile? {
            // A null object gives a null result, not a file with all properties null.
            if (json == null) return null
            return ExpertAgentUserResearchFile(
                fileName = json.fields["file_name"].readString(),
                fileType = json.fields["file_type"].readString(),
                fileUri = json.fields["file_uri"].readString(),
            )
        }
    }
}
