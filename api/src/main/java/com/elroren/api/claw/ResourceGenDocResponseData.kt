/*
 * Holds the target file URL from a document-generation response and maps it to and from the
 * snake_case key target_file_url.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ResourceGenDocResponseData(
    val targetFileUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "target_file_url" to bamValueOrNull(targetFileUrl),
        )

    companion object {
        // Returns null only for null input, so an object without target_file_url still yields an
        // instance.
        fun fromJson(json: BamValue.ObjectValue?): ResourceGenDocResponseData? = json?.let {
            ResourceGenDocResponseData(
                targetFileUrl = it.fields["target_file_url"].readString(),
            )
        }
    }
}
