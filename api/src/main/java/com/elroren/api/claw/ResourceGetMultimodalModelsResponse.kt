/*
 * Models the envelope returned for multimodal models: a status code, a message and a nested data
 * payload that holds the capability list. toJson and fromJson mirror each other key by key. The
 * data field is handed to the payload type's decoder.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * code is a String but is encoded and decoded as a 64-bit number. In the catalog response, by
 * contrast, code is a Double. All three properties default to null.
 */
public data class ResourceGetMultimodalModelsResponse(
    public val code: String? = null,
    public val msg: String? = null,
    public val data: ResourceGetMultimodalModelsData? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(this.code),
        "msg" to bamValueOrNull<String>(this.msg),
        "data" to bamValueOrNull<ResourceGetMultimodalModelsData>(this.data),
    )

    public companion object {
        // Null input gives null. Otherwise each key is read on its own, and any of the three may
        // come back null.
        public fun fromJson(json: BamValue.ObjectValue?): ResourceGetMultimodalModelsResponse? = json?.let {
            ResourceGetMultimodalModelsResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(
                    value = it.fields["data"],
                    decode = ResourceGetMultimodalModelsData::fromJson
                )
            )
        }
    }
}
