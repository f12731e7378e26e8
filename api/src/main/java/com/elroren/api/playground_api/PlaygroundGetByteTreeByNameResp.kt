/*
 * Holds a reply made of a numeric code, a message and a nested PlaygroundByteTreeData, mapped to
 * and from a Bam JSON object under code, msg and data.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundGetByteTreeByNameResp(
    val code: Double? = null,
    val msg: String? = null,
    val data: PlaygroundByteTreeData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetByteTreeByNameResp? {
            if (json == null) return null
            return PlaygroundGetByteTreeByNameResp(
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { PlaygroundByteTreeData.fromJson(it) }
            )
        }
    }
}
