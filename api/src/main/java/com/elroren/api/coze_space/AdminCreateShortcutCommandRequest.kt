/*
 * Carries an admin request to create a shortcut command and converts it to and from a BamValue
 * object keyed by snake_case names. toJson and fromJson use the same nine keys, so a value written
 * by one is read back by the other; renaming a key in only one of them would stop that field from
 * round-tripping.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AdminCreateShortcutCommandRequest(
    val abilityType: CommonAbilityType? = null,
    val title: String? = null,
    val appTitle: String? = null,
    val query: String? = null,
    val actionType: CommonActionType? = null,
    val openPc: Boolean? = null,
    val openApp: Boolean? = null,
    val jobId: String? = null,
    val expireTime: String? = null
) : BamJsonSerializable {
    /**
     * expire_time is held as a String but is written through bamInt64NumberOrNull, so it goes out
     * as a 64-bit number rather than as text, and fromJson reads it back with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ability_type" to abilityType.bamValueOrNull(),
        "title" to title.bamValueOrNull(),
        "app_title" to appTitle.bamValueOrNull(),
        "query" to query.bamValueOrNull(),
        "action_type" to actionType.bamValueOrNull(),
        "open_pc" to openPc.bamValueOrNull(),
        "open_app" to openApp.bamValueOrNull(),
        "job_id" to jobId.bamValueOrNull(),
        "expire_time" to expireTime.bamInt64NumberOrNull()
    )

    companion object {
        // A null object gives a null request. A key missing from fields looks up as null, and that
        // null is what the reader or the enum's fromJson receives.
        fun fromJson(json: BamValue.ObjectValue?): AdminCreateShortcutCommandRequest? {
            if (json == null) return null
            return AdminCreateShortcutCommandRequest(
                abilityType = CommonAbilityType.fromJson(json.fields["ability_type"]),
                title = json.fields["title"].readString(),
                appTitle = json.fields["app_title"].readString(),
                query = json.fields["query"].readString(),
                actionType = CommonActionType.fromJson(json.fields["action_type"]),
                openPc = json.fields["open_pc"].readBoolean(),
                openApp = json.fields["open_app"].readBoolean(),
                jobId = json.fields["job_id"].readString(),
                expireTime = json.fields["expire_time"].readInt64()
            )
        }
    }
}
