/*
 * Request body that applies recommendation intervention settings to a batch of events: the event
 * ids plus the type, level and label to set. toJson and fromJson share the same snake_case keys,
 * so both must change together.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

public data class OperationBatchUpdateEventPropertyRequest(
    /** 待更新的事件id列表 */
    public val eventIdList: List<String>? = null,
    /** 更新的推荐干预类型 */
    public val recInterveneType: String? = null,
    /** 更新的推荐干预级别 */
    public val recInterveneLevel: String? = null,
    /** 更新的推荐干预标签 */
    public val recInterveneLabel: String? = null,
) : BamJsonSerializable {
    /**
     * recInterveneLevel is a String here but goes out as an int64 number via bamInt64NumberOrNull,
     * while type and label stay strings; fromJson reads the level back with readInt64, so both
     * directions treat it as numeric on the wire.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_id_list" to eventIdList.bamValueOrNull(),
        "rec_intervene_type" to recInterveneType.bamValueOrNull(),
        "rec_intervene_level" to recInterveneLevel.bamInt64NumberOrNull(),
        "rec_intervene_label" to recInterveneLabel.bamValueOrNull(),
    )

    public companion object {
        // A null json yields a null request instead of one whose properties are all null.
        public fun fromJson(json: BamValue.ObjectValue?): OperationBatchUpdateEventPropertyRequest? = json?.let {
            OperationBatchUpdateEventPropertyRequest(
                eventIdList = it.fields["event_id_list"].readList { it2 -> it2.readString() },
                recInterveneType = it.fields["rec_intervene_type"].readString(),
                recInterveneLevel = it.fields["rec_intervene_level"].readInt64(),
                recInterveneLabel = it.fields["rec_intervene_label"].readString(),
            )
        }
    }
}
