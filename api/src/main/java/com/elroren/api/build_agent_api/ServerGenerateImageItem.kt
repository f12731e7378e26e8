/*
 * Describes one image request as a prompt, a count and a nested ServerGenerateImageSize, converted
 * to and from a BamValue object under the keys "prompt", "count" and "size".
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ServerGenerateImageItem(
    val prompt: String? = null,
    val count: Double? = null,
    val size: ServerGenerateImageSize? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "prompt" to bamValueOrNull(prompt),
        "count" to bamValueOrNull(count),
        "size" to bamValueOrNull(size),
    )

    companion object {
        // The result is null only for a null object. A non-null object yields an instance whose
        // fields come from the readers below.
        fun fromJson(json: BamValue.ObjectValue?): ServerGenerateImageItem? {
            if (json == null) return null
            return ServerGenerateImageItem(
                prompt = readString(json.fields["prompt"]),
                count = readDouble(json.fields["count"]),
                size = readObject(json.fields["size"]) { ServerGenerateImageSize.fromJson(it) },
            )
        }
    }
}
