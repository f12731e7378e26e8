/*
 * Holds the reply to an edge function lookup: the function's metadata, the list of its files, and
 * a numeric code and message. The same four keys are used to write and read a BamValue object.
 * Decoding is nested, so the function object goes to SupabaseMgmtEdgeFunction.fromJson, and each
 * list element goes to SupabaseMgmtFunctionFile.fromJson.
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

data class SupabaseMgmtGetEdgeFunctionResponse (
    val function: SupabaseMgmtEdgeFunction? = null,
    val files: kotlin.collections.List<SupabaseMgmtFunctionFile>? = null,
    val code: kotlin.Double? = null,
    val msg: kotlin.String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // The files list is handed to bamValueOrNull as a whole, in the same way as the single
        // nested function.
        return bamObject(
            "function" to function.bamValueOrNull(),
            "files" to files.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull(),
        )
    }

    companion object {

        fun fromJson(value: BamValue.ObjectValue?): SupabaseMgmtGetEdgeFunctionResponse? {
            if (value == null) return null
            return SupabaseMgmtGetEdgeFunctionResponse(
                value.fields["function"].readObject {
                    SupabaseMgmtEdgeFunction.fromJson(it)
                },
                value.fields["files"].readList {
                    it.readObject {
                        SupabaseMgmtFunctionFile.fromJson(it)
                    }
                },
                value.fields["code"].readDouble(),
                value.fields["msg"].readString(),
            )
        }
    }
}
