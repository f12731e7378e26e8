/*
 * Holds the details of one published intelligence and converts them to and from a BamValue object
 * keyed by snake_case names. toJson writes each of the seven properties through bamValueOrNull,
 * and fromJson reads the same keys back with the read helpers. Nested objects and list items are
 * handed to their own fromJson. SearchPublishIntelligenceListData builds its list entries through
 * this fromJson.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 已发布智能体的详细信息
 */
data class SearchPublishIntelligenceData(
    /** 
     * 智能体的基础信息
     */
    val basicInfo: IntelligenceCommonStructIntelligenceBasicInfo? = null,

    /** 
     * 智能体的用户信息
     */
    val userInfo: CommonStructUser? = null,

    /** 
     * 配置的渠道
     */
    val connectors: List<CommonStructConnectorInfo>? = null,

    /** 
     * 智能体的总 Token 数
     */
    val totalToken: String? = null,

    /** 
     * 权限类型
     */
    val permissionType: CommonStructPermissionType? = null,

    /** 
     * 是否配置了触发器
     */
    val trigger: Boolean? = null,

    /** 
     * 是否在 AICC 中
     */
    val isOnAicc: Boolean? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // These keys must stay identical to the ones read in fromJson, or a toJson result will not
        // parse back into the same values.
        return bamObject(
            "basic_info" to basicInfo.bamValueOrNull(),
            "user_info" to userInfo.bamValueOrNull(),
            "connectors" to connectors.bamValueOrNull(),
            "total_token" to totalToken.bamValueOrNull(),
            "permission_type" to permissionType.bamValueOrNull(),
            "trigger" to trigger.bamValueOrNull(),
            "is_on_aicc" to isOnAicc.bamValueOrNull()
        )
    }

    companion object {
        /**
         * Reverses toJson for the same seven keys.
         */
        fun fromJson(json: BamValue.ObjectValue?): SearchPublishIntelligenceData? {
            // A missing object yields null rather than an instance with every field empty.
            if (json == null) return null
            return SearchPublishIntelligenceData(
                basicInfo = readObject(json.fields["basic_info"]) { IntelligenceCommonStructIntelligenceBasicInfo.fromJson(it) },
                userInfo = readObject(json.fields["user_info"]) { CommonStructUser.fromJson(it) },
                connectors = readList(json.fields["connectors"]) { item ->
                    readObject(item) { CommonStructConnectorInfo.fromJson(it) }
                },
                totalToken = readString(json.fields["total_token"]),
                permissionType = CommonStructPermissionType.fromJson(json.fields["permission_type"]),
                trigger = readBoolean(json.fields["trigger"]),
                isOnAicc = readBoolean(json.fields["is_on_aicc"])
            )
        }
    }
}
