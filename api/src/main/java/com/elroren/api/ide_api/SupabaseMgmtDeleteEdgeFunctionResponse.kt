/*
 * Models the reply to an edge function deletion with optional success, code and msg fields. toJson
 * builds a BamValue object from them, and fromJson rebuilds the class from such an object using
 * the same keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SupabaseMgmtDeleteEdgeFunctionResponse(
    val success: Boolean? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * All three keys are always handed to bamObject, null or not, through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to success.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        // Returns null for a null object. Otherwise each field is looked up by key and read with
        // the matching typed reader, so code comes back as a Double.
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtDeleteEdgeFunctionResponse? {
            if (json == null) return null
            return SupabaseMgmtDeleteEdgeFunctionResponse(
                success = json.fields["success"].readBoolean(),
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
