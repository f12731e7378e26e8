/*
 * Response wrapping one PlaygroundFile under the lowercase key "data"; toJson passes the nested
 * object to bamValueOrNull, while fromJson hands the nested JSON to PlaygroundFile.fromJson
 * through readObject.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PlaygroundRetrieveFileOpenResponse(
    public val `data`: PlaygroundFile? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(`data`),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundRetrieveFileOpenResponse? = if (json == null) null else PlaygroundRetrieveFileOpenResponse(
            `data` = readObject(json.fields["data"]) { PlaygroundFile.fromJson(it) },
        )
    }
}
