/*
 * Models a response with a code, a message and a list of file version entries, written to and read
 * from a BamValue object under the keys code, msg and data.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceGetFileVersionInfoResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: List<ResourceFileVersionInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetFileVersionInfoResponse? {
            if (json == null) return null
            return ResourceGetFileVersionInfoResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readList { item -> item.readObject { ResourceFileVersionInfo.fromJson(it) } },
            )
        }
    }
}
