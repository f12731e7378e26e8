/*
 * Holds the recall result list together with a numeric code and a message, and converts it to and
 * from BamValue objects. The data list is rebuilt element by element through readObject and
 * KnowledgeBaseRecallDataInfo.fromJson, while code is read as a Double and msg as a String.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class KnowledgeBaseRecallDataResponse(
    val data: List<KnowledgeBaseRecallDataInfo>? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): KnowledgeBaseRecallDataResponse? {
            // A null object gives a null response, so callers that need the code or message must
            // check for that first.
            if (json == null) {
                return null
            }
            return KnowledgeBaseRecallDataResponse(
                data = json.fields["data"].let { bamValue ->
                    bamValue.readList { value ->
                        value.readObject { bamValue1 ->
                            KnowledgeBaseRecallDataInfo.fromJson(bamValue1)
                        }
                    }
                },
                code = json.fields["code"].readDouble(),
                msg = json.fields["msg"].readString(),
            )
        }
    }
}
