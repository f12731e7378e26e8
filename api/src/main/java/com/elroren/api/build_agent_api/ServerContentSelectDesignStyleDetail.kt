/*
 * Carries a file path, a canvas path and a list of recommended design styles, and converts them to
 * and from a BamValue object keyed file_path, recommended_styles and canvas_path. fromJson reads
 * each key separately and builds the style entries through ServerDesignStyleItem.fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ServerContentSelectDesignStyleDetail(
    val filePath: String? = null,
    val recommendedStyles: List<ServerDesignStyleItem>? = null,
    val canvasPath: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_path" to bamValueOrNull(filePath),
        "recommended_styles" to bamValueOrNull(recommendedStyles),
        "canvas_path" to bamValueOrNull(canvasPath),
    )

    companion object {
        // A null json yields null rather than a detail object whose fields are all empty.
        public fun fromJson(json: BamValue.ObjectValue?): ServerContentSelectDesignStyleDetail? =
            json?.let {
                ServerContentSelectDesignStyleDetail(
                    readString(it.fields["file_path"]),
                    readList(it.fields["recommended_styles"]) { item -> readObject(item) { value -> ServerDesignStyleItem.fromJson(value) } },
                    readString(it.fields["canvas_path"]),
                )
            }
    }
}
