/*
 * Serializes the web search and image generation flags to a wire object and reads them back. The
 * keys enable_web_search and enable_image_gen must match between toJson and fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ProjectChatAgentTools(
    val enableWebSearch: Boolean? = null,
    val enableImageGen: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enable_web_search" to bamValueOrNull(enableWebSearch),
        "enable_image_gen" to bamValueOrNull(enableImageGen),
    )

    companion object {
        // Null input gives null; otherwise each flag is read on its own, so a missing key affects
        // only its own field.
        fun fromJson(json: BamValue.ObjectValue?): ProjectChatAgentTools? {
            if (json == null) return null
            return ProjectChatAgentTools(
                enableWebSearch = readBoolean(json.fields["enable_web_search"]),
                enableImageGen = readBoolean(json.fields["enable_image_gen"]),
            )
        }
    }
}
