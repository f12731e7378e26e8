/*
 * Builds the paged query for listing top posts, filtered by a config type. toJson writes page_num,
 * page_size and config_type, and fromJson returns null for a null object or otherwise reads each
 * key back.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

public data class AdminApiGetTopPostListRequest(
    public val pageNum: Double? = null,
    public val pageSize: Double? = null,
    public val configType: FlowMarketplaceInteractionCommonConfigType? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page_num" to bamValueOrNull(pageNum),
        "page_size" to bamValueOrNull(pageSize),
        "config_type" to bamValueOrNull(configType),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiGetTopPostListRequest? =
            json?.let {
                AdminApiGetTopPostListRequest(
                    pageNum = readDouble(it.fields["page_num"]),
                    pageSize = readDouble(it.fields["page_size"]),
                    configType = FlowMarketplaceInteractionCommonConfigType.fromJson(it.fields["config_type"])
                )
            }
    }
}
