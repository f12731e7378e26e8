/*
 * Holds the fields for updating a shortcut command and converts them to and from a BamValue
 * object: its titles, query, action type, the open_pc and open_app flags, a job id, and open and
 * expire times. toJson and fromJson use the same snake_case keys, so a request written by one
 * reads back through the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class AdminUpdateShortcutCommandRequest(
    val id: String? = null,
    val title: String? = null,
    val appTitle: String? = null,
    val query: String? = null,
    val actionType: CommonActionType? = null,
    val openPc: Boolean? = null,
    val openApp: Boolean? = null,
    val jobId: String? = null,
    val openTime: String? = null,
    val expireTime: String? = null
) : BamJsonSerializable {
    /**
     * Unlike the SEM request, id here is written as a plain value and read back with readString.
     * Only open_time and expire_time, which are held as Strings, are written as int64 numbers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamValueOrNull(),
        "title" to title.bamValueOrNull(),
        "app_title" to appTitle.bamValueOrNull(),
        "query" to query.bamValueOrNull(),
        "action_type" to actionType.bamValueOrNull(),
        "open_pc" to openPc.bamValueOrNull(),
        "open_app" to openApp.bamValueOrNull(),
        "job_id" to jobId.bamValueOrNull(),
        "open_time" to openTime.bamInt64NumberOrNull(),
        "expire_time" to expireTime.bamInt64NumberOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminUpdateShortcutCommandRequest? {
            if (json == null) {
                return null
            }
            return AdminUpdateShortcutCommandRequest(
                id = readString(json.fields["id"]),
                title = readString(json.fields["title"]),
                appTitle = readString(json.fields["app_title"]),
                query = readString(json.fields["query"]),
                actionType = CommonActionType.fromJson(json.fields["action_type"]),
                openPc = readBoolean(json.fields["open_pc"]),
                openApp = readBoolean(json.fields["open_app"]),
                jobId = readString(json.fields["job_id"]),
                openTime = readInt64(json.fields["open_time"]),
                expireTime = readInt64(json.fields["expire_time"])
            )
        }
    }
}
