/*
 * Converts the detail response envelope to and from a BamValue object, nesting data through
 * ModelGetCustomModelDetailData.fromJson under the same keys both ways.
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

data class ModelGetCustomModelDetailResponse(
    val data: ModelGetCustomModelDetailData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    /**
     * code stays a String in Kotlin but is written through bamInt64NumberOrNull and read back with
     * readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        // A null object gives null; inside readObject, it is the nested data value.
        fun fromJson(json: BamValue.ObjectValue?): ModelGetCustomModelDetailResponse? = json?.let {
            ModelGetCustomModelDetailResponse(
                data = readObject(it.fields["data"]) { ModelGetCustomModelDetailData.fromJson(it) },
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"])
            )
        }
    }
}
