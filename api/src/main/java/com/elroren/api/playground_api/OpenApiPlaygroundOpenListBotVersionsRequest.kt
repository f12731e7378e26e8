/*
 * Holds the query for listing a bot's versions: bot id, paging, publish status and connector id.
 * toJson and fromJson share five snake_case keys, so a key changed on one side must also change on
 * the other. The paging values are Doubles and are read with readDouble.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * All five fields are optional and default to null.
 */
data class OpenApiPlaygroundOpenListBotVersionsRequest(
    val botId: String? = null,
    val pageNum: Double? = null,
    val pageSize: Double? = null,
    val publishStatus: String? = null,
    val connectorId: String? = null,
) : BamJsonSerializable {
    /**
     * pageNum and pageSize are passed to bamValueOrNull as Doubles, so a page number of 2 is held
     * as 2.0.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "bot_id" to bamValueOrNull(botId),
            "page_num" to bamValueOrNull(pageNum),
            "page_size" to bamValueOrNull(pageSize),
            "publish_status" to bamValueOrNull(publishStatus),
            "connector_id" to bamValueOrNull(connectorId),
        )

    companion object {
        // A null object returns null; otherwise each field is read from its own key, with no
        // checks across fields.
        fun fromJson(json: BamValue.ObjectValue?): OpenApiPlaygroundOpenListBotVersionsRequest? =
            if (json == null) {
                null
            } else {
                OpenApiPlaygroundOpenListBotVersionsRequest(
                    botId = readString(json.fields["bot_id"]),
                    pageNum = readDouble(json.fields["page_num"]),
                    pageSize = readDouble(json.fields["page_size"]),
                    publishStatus = readString(json.fields["publish_status"]),
                    connectorId = readString(json.fields["connector_id"]),
                )
            }
    }
}
