/*
 * Carries a list of edge function records with a status code and message, and converts to and from
 * a BamValue object. fromJson looks up each key in json.fields and passes every list item to
 * SupabaseMgmtEdgeFunction.fromJson through readObject. toJson writes the same keys: functions,
 * code and msg.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SupabaseMgmtListEdgeFunctionsResponse
(
    /** 函数列表 */
    val functions: List<SupabaseMgmtEdgeFunction?>? = null,
    /** 状态码 */
    val code: Double? = null,
    /** 提示消息 */
    val msg: String? = null
): BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtListEdgeFunctionsResponse? {
            if (json == null) {
                return null
            }
            return SupabaseMgmtListEdgeFunctionsResponse(
                functions = readList(json.fields["functions"]) {
            item -> readObject(item) { obj -> SupabaseMgmtEdgeFunction.fromJson(obj) }
        },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "functions" to bamValueOrNull(functions),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
}
