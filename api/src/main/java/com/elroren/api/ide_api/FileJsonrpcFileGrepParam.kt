/*
 * Describes a grep request: a path, the search text and mode, several flags, and two nested
 * objects, filter and respConf. toJson writes each property under a key equal to its name and
 * nests the two objects through bamValueOrNull. fromJson reads the fields back and hands the
 * nested objects to their own fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFileGrepParam(
    val path: String? = null,
    val contentGrepMode: String? = null,
    val caseSensitive: Boolean? = null,
    val grepContent: String? = null,
    val filter: FileJsonrpcFileGrepFilter? = null,
    val respConf: FileJsonrpcFileGrepRespConf? = null,
    val enableMultiline: Boolean? = null,
    val enableGrepV2: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Key strings must match those in fromJson exactly, because each side looks fields up by
        // name.
        return bamObject(
            "path" to bamValueOrNull(path),
            "contentGrepMode" to bamValueOrNull(contentGrepMode),
            "caseSensitive" to bamValueOrNull(caseSensitive),
            "grepContent" to bamValueOrNull(grepContent),
            "filter" to bamValueOrNull(filter),
            "respConf" to bamValueOrNull(respConf),
            "enableMultiline" to bamValueOrNull(enableMultiline),
            "enableGrepV2" to bamValueOrNull(enableGrepV2)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileGrepParam? {
            if (json == null) return null
            return FileJsonrpcFileGrepParam(
                path = readString(json.fields["path"]),
                contentGrepMode = readString(json.fields["contentGrepMode"]),
                caseSensitive = readBoolean(json.fields["caseSensitive"]),
                grepContent = readString(json.fields["grepContent"]),
                filter = readObject(json.fields["filter"]) { FileJsonrpcFileGrepFilter.fromJson(it) },
                respConf = readObject(json.fields["respConf"]) { FileJsonrpcFileGrepRespConf.fromJson(it) },
                enableMultiline = readBoolean(json.fields["enableMultiline"]),
                enableGrepV2 = readBoolean(json.fields["enableGrepV2"])
            )
        }
    }
}
