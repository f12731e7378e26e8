/*
 * Wraps the list of recall results returned over the RPC path, writing it under the single "data"
 * key and rebuilding each element through KnowledgeBaseRecallDataInfo.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class KnowledgeBaseRecallDataRPCResponse(
    val data: List<KnowledgeBaseRecallDataInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject("data" to bamValueOrNull(data))
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): KnowledgeBaseRecallDataRPCResponse? {
            // Null input gives a null response, not one holding an empty list.
            if (json == null) {
                return null
            }
            // Each list item is first read as an object with readObject and then handed to
            // KnowledgeBaseRecallDataInfo.fromJson.
            return KnowledgeBaseRecallDataRPCResponse(
                data = json.fields["data"].let { bamValue ->
                    bamValue.readList { value ->
                        value.readObject { bamValue1 ->
                            KnowledgeBaseRecallDataInfo.fromJson(bamValue1)
                        }
                    }
                },
            )
        }
    }
}
