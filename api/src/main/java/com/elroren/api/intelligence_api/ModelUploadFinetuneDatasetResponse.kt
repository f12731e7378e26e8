/*
 * Wraps the result of a fine-tune dataset upload: a nested data object with the dataset id plus a
 * code and message, converted to and from a BamValue object.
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

data class ModelUploadFinetuneDatasetResponse(
    val data: ModelUploadFinetuneDatasetData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelUploadFinetuneDatasetResponse? {
            if (json == null) return null
            // The nested "data" field goes to readObject with a lambda that delegates to
            // ModelUploadFinetuneDatasetData.fromJson, so the nested parsing rules live there.
            return ModelUploadFinetuneDatasetResponse(
                data = readObject(json.fields["data"]) { ModelUploadFinetuneDatasetData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
