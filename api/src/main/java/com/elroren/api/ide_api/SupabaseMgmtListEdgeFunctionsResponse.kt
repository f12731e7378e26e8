/*
 * Converts an edge-function list reply between a BamValue object and a Kotlin data class. The keys
 * functions, code and msg are used unchanged in both directions. Each list element is built with
 * SupabaseMgmtEdgeFunction.fromJson, and every field defaults to null.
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

data class SupabaseMgmtListEdgeFunctionsResponse(
    val functions: List<SupabaseMgmtEdgeFunction>? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "functions" to bamValueOrNull<List<SupabaseMgmtEdgeFunction>>(functions),
        "code" to bamValueOrNull<Double>(code),
        "msg" to bamValueOrNull<String>(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtListEdgeFunctionsResponse? {
            // A null input returns null. Otherwise readObject unwraps each element of the list
            // before SupabaseMgmtEdgeFunction.fromJson builds it.
            if (json == null) return null
            return SupabaseMgmtListEdgeFunctionsResponse(
                functions = readList(json.fields["functions"]) { value -> readObject(value) { obj -> SupabaseMgmtEdgeFunction.fromJson(obj) } },
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
