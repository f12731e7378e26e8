package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionGetTODOListResponse(
    /** 错误码 */
    val code: Double? = null,
    /** 错误信息 */
    val msg: String? = null,
    val data: SessionGetTODOListData? = null
) : BamJsonSerializable {
    /** Serializes this value to Bam JSON. */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(value = code),
        "msg" to bamValueOrNull(value = msg),
        "data" to bamValueOrNull(value = data)
    )

    /** Decoding for this Bam JSON model. */
    companion object {
        /** Parses this Bam JSON model. */
        fun fromJson(json: BamValue.ObjectValue?): SessionGetTODOListResponse? = json?.let {
            // The arguments are passed by position and follow the property order, so reordering
            // the properties must be matched here. A null json returns null before any field is
            // read.
            SessionGetTODOListResponse(
                readDouble(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"], SessionGetTODOListData::fromJson)
            )
        }
    }
}
