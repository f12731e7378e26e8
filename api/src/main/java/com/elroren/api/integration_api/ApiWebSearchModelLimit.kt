/*
 * Wraps the web search model's qps limit, a String written with bamInt64NumberOrNull and read with
 * readInt64 under the key qps.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ApiWebSearchModelLimit(
    val qps: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "qps" to bamInt64NumberOrNull(qps)
    )
    /**
     * A null object gives null.
     */
    companion object { fun fromJson(json: BamValue.ObjectValue?): ApiWebSearchModelLimit? { if (json == null) return null; return ApiWebSearchModelLimit(
        qps = readInt64(json.fields.get("qps"))
    ) } }
}
