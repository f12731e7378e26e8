/*
 * Models the whole model list reply: a code, a message and the data payload. The payload is
 * converted by ResourceGetModelListData, so the reply serializes as one nested tree.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ResourceGetModelListResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ResourceGetModelListData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetModelListResponse? = json?.let {
            ResourceGetModelListResponse(
                readInt64(it.fields["code"]),
                readString(it.fields["msg"]),
                readObject(it.fields["data"], ResourceGetModelListData::fromJson)
            )
        }
    }
}
