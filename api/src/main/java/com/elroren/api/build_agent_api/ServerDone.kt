/*
 * Converts a completion event to and from a BamValue object. It reads and writes "commit_msg" and
 * "summary" under identical keys, so toJson output can be fed back into fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 完成事件。
 *
 * @property commitMsg 提交信息
 * @property summary 摘要
 */
data class ServerDone(
    val commitMsg: String? = null,
    val summary: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerDone? {
            // A null object gives null, while any non-null object always builds an instance, even
            // when neither key is present.
            if (json == null) return null
            return ServerDone(
                commitMsg = readString(json.fields["commit_msg"]),
                summary = readString(json.fields["summary"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "commit_msg" to bamValueOrNull(commitMsg),
            "summary" to bamValueOrNull(summary),
        )
    }
}
