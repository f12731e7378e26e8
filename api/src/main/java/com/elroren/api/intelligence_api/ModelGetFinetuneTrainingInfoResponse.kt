/*
 * Wraps the fine-tune training info reply: a data payload plus code and msg. toJson and fromJson
 * use the same three keys, so renaming a key on one side alone breaks the round trip; data is
 * parsed by ModelGetFinetuneTrainingInfoData.fromJson.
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

data class ModelGetFinetuneTrainingInfoResponse(
    val data: ModelGetFinetuneTrainingInfoData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelGetFinetuneTrainingInfoResponse? {
            if (json == null) return null
            return ModelGetFinetuneTrainingInfoResponse(
                data = readObject(json.fields["data"]) { ModelGetFinetuneTrainingInfoData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
