/*
 * Converts a join-space reply to and from the Bam value tree. toJson and fromJson use the same
 * keys, "code", "msg" and the capitalised "Data", so changing a key on one side breaks round
 * trips.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiJoinSpaceResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiJoinSpaceData? = null,
) : BamJsonSerializable {
    /**
     * code is held as a String but written through the Int64 number helper, matching fromJson,
     * which reads it with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "Data" to bamValueOrNull(data)
    )

    companion object {
        // A null input object yields a null response, not one with every field null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiJoinSpaceResponse? = json?.let {
            DeveloperApiJoinSpaceResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["Data"]) { DeveloperApiJoinSpaceData.fromJson(it) },
            )
        }
    }
}
