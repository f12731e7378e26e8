/*
 * Request for reporting a client behavior event, converted to and from JSON with snake_case keys.
 * The ts and cozeAccountId values are held as strings in Kotlin but written and read as 64-bit
 * integer numbers through the Int64 helpers. The ext map passes through as raw BamValue entries.
 */
package com.elroren.api.campaign

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

/**
 * 上报客户端行为
 * @param eventId 事件 ID
 * @param eventKey 客户端行为 key
 * @param surface 行为发生的场景入口（可选）
 * @param ts 客户端行为发生时间戳
 * @param ext 行为可选扩展字段（可选）
 * @param cozeAccountId 扣子账号 ID（可选）
 */
data class AchievementAchvReportClientBehaviorRequest(
    val eventId: String? = null,
    val eventKey: String? = null,
    val surface: String? = null,
    val ts: String? = null,
    val ext: Map<String, BamValue>? = null,
    val cozeAccountId: String? = null
) : BamJsonSerializable {
    /**
     * These keys must match those read in fromJson, or a round trip loses fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_id" to eventId.bamValueOrNull(),
        "event_key" to eventKey.bamValueOrNull(),
        "surface" to surface.bamValueOrNull(),
        "ts" to ts.bamInt64NumberOrNull(),
        "ext" to ext.bamValueOrNull(),
        "coze_account_id" to cozeAccountId.bamInt64NumberOrNull()
    )

    companion object {
        // Null input yields null, and each property is then read from its own key independently.
        fun fromJson(json: BamValue.ObjectValue?): AchievementAchvReportClientBehaviorRequest? {
            if (json == null) return null
            return AchievementAchvReportClientBehaviorRequest(
                eventId = json.fields["event_id"].readString(),
                eventKey = json.fields["event_key"].readString(),
                surface = json.fields["surface"].readString(),
                ts = json.fields["ts"].readInt64(),
                ext = json.fields["ext"].readJsonObject(),
                cozeAccountId = json.fields["coze_account_id"].readInt64()
            )
        }
    }
}
