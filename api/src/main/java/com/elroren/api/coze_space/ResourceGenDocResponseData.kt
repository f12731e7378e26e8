/*
 * Holds the single target_file_url field of a document-generation response and converts it to and
 * from a BamValue object under that key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceGenDocResponseData(
    val targetFileUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "target_file_url" to bamValueOrNull(this.targetFileUrl),
    )

    companion object {
        // Returns null only when the whole object is null; otherwise it builds an instance even if
        // the key is absent.
        fun fromJson(json: BamValue.ObjectValue?): ResourceGenDocResponseData? {
            if (json == null) return null
            return ResourceGenDocResponseData(
                targetFileUrl = readString(json.fields["target_file_url"]),
            )
        }
    }
}
