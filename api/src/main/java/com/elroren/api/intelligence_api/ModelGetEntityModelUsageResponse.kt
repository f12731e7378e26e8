/*
 * Wraps a model usage reply, made of a nested usage payload plus a code and a message, and
 * converts it to and from a BamValue object. The nested data is parsed by
 * ModelEntityModelUsageData.fromJson through readObject. A null input object yields null rather
 * than an empty response.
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

public data class ModelGetEntityModelUsageResponse(
    public val data: ModelEntityModelUsageData? = null,
    public val code: String? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is a String field but is written with bamInt64NumberOrNull and read back with
     * readInt64, unlike msg.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ModelGetEntityModelUsageResponse? {
            if (json == null) return null
            return ModelGetEntityModelUsageResponse(
                data = readObject(json.fields["data"]) { ModelEntityModelUsageData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
