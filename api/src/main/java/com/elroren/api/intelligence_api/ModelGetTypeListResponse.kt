/*
 * Converts a type-list reply between a BamValue object tree and a data class. toJson writes the
 * keys data, code and msg, and fromJson reads the same keys back. The nested data object is passed
 * to ModelGetTypeListData.fromJson.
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

data class ModelGetTypeListResponse(
    val data: ModelGetTypeListData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is held as a String but written with the int64 helper and read with readInt64, so both
     * directions must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelGetTypeListResponse? {
        if (json == null) return null
        return ModelGetTypeListResponse(
            data = readObject(json.fields["data"]) { ModelGetTypeListData.fromJson(it) },
            code = readInt64(json.fields["code"]),
            msg = readString(json.fields["msg"])
        )
        }
    }
}
