/*
 * Holds the response for a publish connector listing: a result code and message, the connector
 * list, market submission options and the last submitted config, a raw brand info map, and publish
 * tips. toJson writes each field under its snake_case key, and fromJson reads each one back,
 * handing nested objects to the fromJson of their own types.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DeveloperApiPublishConnectorListResponse(
    public val code: String? = null,
    public val msg: String? = null,
    public val publishConnectorList: List<DeveloperApiPublishConnectorInfo>? = null,
    public val submitBotMarketOption: DeveloperApiSubmitBotMarketOption? = null,
    public val lastSubmitConfig: DeveloperApiSubmitBotMarketConfig? = null,
    public val connectorBrandInfoMap: Map<String, BamValue>? = null,
    public val publishTips: DeveloperApiPublishTips? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "publish_connector_list" to bamValueOrNull(publishConnectorList),
        "submit_bot_market_option" to bamValueOrNull(submitBotMarketOption),
        "last_submit_config" to bamValueOrNull(lastSubmitConfig),
        "connector_brand_info_map" to bamValueOrNull(connectorBrandInfoMap),
        "publish_tips" to bamValueOrNull(publishTips)
    )
}
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPublishConnectorListResponse? {
    if (json == null) {
        return null
    }
    return DeveloperApiPublishConnectorListResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        publishConnectorList = readList(json.fields["publish_connector_list"]) { item -> readObject(item, DeveloperApiPublishConnectorInfo::fromJson) },
        submitBotMarketOption = readObject(json.fields["submit_bot_market_option"], DeveloperApiSubmitBotMarketOption::fromJson),
        lastSubmitConfig = readObject(json.fields["last_submit_config"], DeveloperApiSubmitBotMarketConfig::fromJson),
        connectorBrandInfoMap = readJsonObject(json.fields["connector_brand_info_map"]),
        publishTips = readObject(json.fields["publish_tips"], DeveloperApiPublishTips::fromJson)
    )
}
    }
}
