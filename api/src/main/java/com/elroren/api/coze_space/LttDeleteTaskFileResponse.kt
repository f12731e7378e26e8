/*
 * Holds a code and a message as optional strings and maps them to and from a BAM object with the
 * keys code and msg.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class LttDeleteTaskFileResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {

    /**
     * The code String is written by the int64 helper bamInt64NumberOrNull, while msg uses
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
        )

    companion object {
        // Null input gives null; otherwise code is read back with readInt64, matching how it was
        // written.
        fun fromJson(json: BamValue.ObjectValue?): LttDeleteTaskFileResponse? {
            if (json == null) return null
            return LttDeleteTaskFileResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
