/*
 * Holds an image-reading request, a list of URL strings and a prompt, and converts it to and from
 * the Bam JSON object model, with both directions using the keys "urls" and "prompt".
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ServerReadImage(
    val urls: List<String>? = null,
    val prompt: String? = null
) : BamJsonSerializable {

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerReadImage? {
            // A missing object gives null instead of an instance with empty fields.
            if (json == null) return null
            return ServerReadImage(
                readList(json.fields["urls"]) { v -> readString(v) },
                readString(json.fields["prompt"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "urls" to bamValueOrNull(urls),
        "prompt" to bamValueOrNull(prompt)
    )
}
