/*
 * Maps a reply holding a success flag, a numeric code and a message to and from a BamValue object.
 * Each value is optional and is read under the same key that toJson writes.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString
import kotlin.to

data class SupabaseMgmtUpdateAuthConfigResponse(
    val success: Boolean? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    // The code is held as a Double and read with readDouble, so a caller checking for an integer
    // code must convert it, for example 200 becomes 200.0.
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "success" to bamValueOrNull(success),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SupabaseMgmtUpdateAuthConfigResponse? = json?.let {
            SupabaseMgmtUpdateAuthConfigResponse(
                success = it.fields["success"].readBoolean(),
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
            )
        }
    }
}
