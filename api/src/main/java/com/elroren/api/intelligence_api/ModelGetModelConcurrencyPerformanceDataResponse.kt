/*
 * Wraps the concurrency performance reply: a ModelModelConcurrencyPerformance payload plus code
 * and msg. It has the same shape as the fine-tune training info response, with data parsed by
 * ModelModelConcurrencyPerformance.fromJson inside readObject.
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

data class ModelGetModelConcurrencyPerformanceDataResponse(
    val data: ModelModelConcurrencyPerformance? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelGetModelConcurrencyPerformanceDataResponse? {
            if (json == null) return null
            return ModelGetModelConcurrencyPerformanceDataResponse(
                data = readObject(json.fields["data"]) { ModelModelConcurrencyPerformance.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
