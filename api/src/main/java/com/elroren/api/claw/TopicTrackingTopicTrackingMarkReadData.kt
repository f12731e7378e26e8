/*
 * Holds the reply to a mark-read call: schema, tracking id, revision, read cursor and update time,
 * converted to and from a BamValue object. readCursor and updatedAt are Strings written with
 * bamInt64NumberOrNull and read with readInt64. The other three fields use the plain value and
 * string helpers, so every key round-trips through toJson and fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * topic tracking mark read data。
 */
data class TopicTrackingTopicTrackingMarkReadData(
    /** 返回 schema。 */
    val schema: String? = null,
    /** topic tracking id。 */
    val trackingId: String? = null,
    /** revision。 */
    val revision: String? = null,
    /** 已读游标。 */
    val readCursor: String? = null,
    /** 最后更新时间。 */
    val updatedAt: String? = null
) : BamJsonSerializable {

    /** 转成 JSON ObjectValue。 */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "schema" to bamValueOrNull(schema),
            "tracking_id" to bamValueOrNull(trackingId),
            "revision" to bamValueOrNull(revision),
            "read_cursor" to bamInt64NumberOrNull(readCursor),
            "updated_at" to bamInt64NumberOrNull(updatedAt)
        )
    }

    companion object {
        /** 从 JSON ObjectValue 构造对象。 */
        fun fromJson(json: BamValue.ObjectValue?): TopicTrackingTopicTrackingMarkReadData? {
            // A null object gives null, and any key not present in fields reaches its reader as
            // null.
            return if (json == null) null else TopicTrackingTopicTrackingMarkReadData(
                schema = readString(json.fields["schema"]),
                trackingId = readString(json.fields["tracking_id"]),
                revision = readString(json.fields["revision"]),
                readCursor = readInt64(json.fields["read_cursor"]),
                updatedAt = readInt64(json.fields["updated_at"])
            )
        }
    }

}
