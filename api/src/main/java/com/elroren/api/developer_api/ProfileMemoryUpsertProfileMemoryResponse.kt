/*
 * Holds the code and msg returned after a profile memory upsert. toJson and fromJson use the same
 * two keys, so the object turns into a BamValue object tree and back again.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ProfileMemoryUpsertProfileMemoryResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        // A null object gives null rather than an empty response, and each field is read from the
        // key that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): ProfileMemoryUpsertProfileMemoryResponse? =
            if (json == null) null else ProfileMemoryUpsertProfileMemoryResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
    }
}
