/*
 * Wraps the finetune template dataset reply and converts it to and from a BAM object. The reply
 * holds ModelFinetuneTemplateDatasets under data, plus code and msg. data is parsed by
 * ModelFinetuneTemplateDatasets.fromJson through readObject. code is held as a String and read and
 * written with the int64 helpers.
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

data class ModelGetFinetuneTemplateDatasetResponse(
    val data: ModelFinetuneTemplateDatasets? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {

    /**
     * Writes data, code and msg under the same keys that fromJson reads, so the keys must stay
     * identical in both methods.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to data.bamValueOrNull(),
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull()
        )
    }

    companion object {
        /**
         * Returns null only for a null object. Otherwise each of the three fields is read from its
         * own key.
         */
        fun fromJson(json: BamValue.ObjectValue?): ModelGetFinetuneTemplateDatasetResponse? {
            if (json == null) {
                return null
            }
            return ModelGetFinetuneTemplateDatasetResponse(
                data = readObject(json.fields["data"]) { ModelFinetuneTemplateDatasets.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
