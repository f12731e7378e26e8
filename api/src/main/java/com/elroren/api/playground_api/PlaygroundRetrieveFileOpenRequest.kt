/*
 * Request naming one file by id, mapped to and from JSON under the snake_case key "file_id";
 * fromJson returns null only for a null object and otherwise builds an instance even when the key
 * is absent.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundRetrieveFileOpenRequest(
    public val fileId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_id" to bamValueOrNull(fileId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundRetrieveFileOpenRequest? = if (json == null) null else PlaygroundRetrieveFileOpenRequest(
            fileId = readString(json.fields["file_id"]),
        )
    }
}
