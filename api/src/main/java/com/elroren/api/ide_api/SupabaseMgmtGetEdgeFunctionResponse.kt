/*
 * Holds the reply to an edge function lookup: the function's record, its list of files, a numeric
 * code and a message. fromJson builds the nested record through SupabaseMgmtEdgeFunction.fromJson
 * and each list element through SupabaseMgmtFunctionFile.fromJson. toJson writes all four
 * properties under the same keys that fromJson reads.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class SupabaseMgmtGetEdgeFunctionResponse(
    val `function`: SupabaseMgmtEdgeFunction? = null,
    val files: List<SupabaseMgmtFunctionFile>? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "function" to bamValueOrNull(this.function),
            "files" to bamValueOrNull(this.files),
            "code" to bamValueOrNull(this.code),
            "msg" to bamValueOrNull(this.msg),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtGetEdgeFunctionResponse? {
            json ?: return null
            return SupabaseMgmtGetEdgeFunctionResponse(
                `function` = readObject(json.fields["function"]) { SupabaseMgmtEdgeFunction.fromJson(it) },
                files = readList(json.fields["files"]) { readObject(it) { SupabaseMgmtFunctionFile.fromJson(it) } },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
