/*
 * Models a request with no parameters: it serialises to an empty object and ignores every field
 * when parsed.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ModelGetFinetuneTemplateDatasetRequest : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        /**
         * Null gives null; any other object gives a new instance.
         */
        fun fromJson(json: BamValue.ObjectValue?): ModelGetFinetuneTemplateDatasetRequest? {
            if (json == null) {
                return null
            }
            return ModelGetFinetuneTemplateDatasetRequest()
        }
    }
}
