/*
 * Holds the raw handle_join_apply reply as a Double code, a msg string and a nested data block,
 * and converts it to and from a BamValue object keyed code, msg and data.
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
 * handle_join_apply API 返回的原始业务响应。
 *
 * 包含 code/msg 原始字段，不在此处抛错。
 */
public data class ProjectJoinHandleJoinApplyResponse(
    public val code: Double? = null,
    public val msg: String? = null,
    public val data: ProjectJoinHandleJoinApplyData? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    public companion object {
        // A null json gives a null response. The data block is parsed by passing
        // ProjectJoinHandleJoinApplyData's fromJson to readObject, so its field rules live in that
        // type.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectJoinHandleJoinApplyResponse? = json?.let { ProjectJoinHandleJoinApplyResponse(
            code = readDouble(it.fields["code"]),
            msg = readString(it.fields["msg"]),
            data = readObject(it.fields["data"], ProjectJoinHandleJoinApplyData.Companion::fromJson),
        ) }
    }
}
