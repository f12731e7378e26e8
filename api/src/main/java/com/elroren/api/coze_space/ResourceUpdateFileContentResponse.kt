package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

/**
 * The usual code/msg envelope. No typed model of data is in the tree, so it is kept as its raw
 * key-to-BamValue map and passes through unchanged in shape.
 */
data class ResourceUpdateFileContentResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: Map<String, BamValue>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceUpdateFileContentResponse? {
            val root = json ?: return null
            return ResourceUpdateFileContentResponse(
                code = readInt64(root.fields["code"]),
                msg = readString(root.fields["msg"]),
                data = readJsonObject(root.fields["data"]),
            )
        }
    }
}
