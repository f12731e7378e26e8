/*
 * Wraps a model-list reply, made of an optional ModelGetModelListData payload plus a code and a
 * msg, and converts it to and from a BamValue object under the keys data, code and msg.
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

data class ModelGetModelListResponse(
    val data: ModelGetModelListData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {

    /**
     * code is held as a String but written as an Int64 number and read back with readInt64, the
     * same way as the request's range bounds.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelGetModelListResponse? {
            if (json == null) {
                return null
            }
            return ModelGetModelListResponse(
                readObject(json.fields["data"]) { ModelGetModelListData.fromJson(it) },
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
            )
        }
    }
}
