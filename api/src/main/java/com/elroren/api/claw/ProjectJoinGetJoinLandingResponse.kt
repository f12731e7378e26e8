/*
 * Holds the raw get_join_landing reply as code, msg and a nested data object, and converts it to
 * and from a BamValue object. The nested part is built by ProjectJoinGetJoinLandingData's own
 * fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * get_join_landing API 返回的原始业务响应。
 *
 * 包含 code/msg 原始字段，不在此处抛错。
 */
public data class ProjectJoinGetJoinLandingResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val data: ProjectJoinGetJoinLandingData? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        // A null json gives a null response, not an empty one. The data field is handed to
        // readObject together with the nested parser, so the data block's field rules live in that
        // type.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectJoinGetJoinLandingResponse? = json?.let { ProjectJoinGetJoinLandingResponse(
            code = readDouble(it.fields["code"]),
            msg = readString(it.fields["msg"]),
            data = readObject(it.fields["data"], ProjectJoinGetJoinLandingData.Companion::fromJson),
        ) }
    }
}
