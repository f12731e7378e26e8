/*
 * Describes a block of a file by its path plus start and end positions. It is serialized as a JSON
 * object with the keys path, from and to.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class ClientFileBlockDetail(
    /** 可选。文件路径。 */
    val path: String? = null,
    /** 可选。起始位置。 */
    val from: List<Double>? = null,
    /** 可选。结束位置。 */
    val to: List<Double>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "path" to bamValueOrNull(path),
        "from" to bamValueOrNull(from),
        "to" to bamValueOrNull(to),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ClientFileBlockDetail? {
            if (json == null) return null
            // from and to are read element by element with readDouble, so each position is a list
            // of numbers. Nothing here fixes how many entries a position has, and from and to need
            // not match in length.
            return ClientFileBlockDetail(
                path = readString(json.fields["path"]),
                from = readList(json.fields["from"]) { readDouble(it) },
                to = readList(json.fields["to"]) { readDouble(it) },
            )
        }
    }
}
