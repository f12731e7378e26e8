/*
 * Wraps the list reply: a code, a message and the nested data payload, which fromJson hands to
 * ModelGetCustomModelSpaceListData.fromJson and from there down to each row.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ModelGetCustomModelSpaceListResponse(
    val data: ModelGetCustomModelSpaceListData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ModelGetCustomModelSpaceListResponse? {
            if (json == null) return null
            // code is a String in Kotlin but is read with readInt64, and toJson writes it with
            // bamInt64NumberOrNull instead of bamValueOrNull, so the JSON side goes through the
            // 64-bit integer helpers in both directions.
            return ModelGetCustomModelSpaceListResponse(
                data = readObject(json.fields["data"]) { ModelGetCustomModelSpaceListData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
}
