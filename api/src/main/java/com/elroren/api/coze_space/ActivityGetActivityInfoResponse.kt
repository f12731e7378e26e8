/*
 * Wraps the activity-info reply: a code, a message and an optional nested
 * ActivityGetActivityInfoData. It is converted to and from a BamValue object keyed "code", "msg"
 * and "data".
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 获取当前基础能力上的邀请活动信息
 */
public data class ActivityGetActivityInfoResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: ActivityGetActivityInfoData? = null,
) : BamJsonSerializable {
    /**
     * As in ActivityBindRelationResponse, the String code goes out through bamInt64NumberOrNull.
     * The nested data goes through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to (code ?: null).bamInt64NumberOrNull(),
        "msg" to (msg ?: null).bamValueOrNull(),
        "data" to (data ?: null).bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ActivityGetActivityInfoResponse? {
            if (json == null) {
                return null
            }

            // The "data" field is passed to readObject with ActivityGetActivityInfoData.fromJson
            // as the decoder, so that class's own key mapping, including "activity_id", applies
            // inside.
            return ActivityGetActivityInfoResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { ActivityGetActivityInfoData.fromJson(it) },
            )
        }
    }
}
