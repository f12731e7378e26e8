/*
 * Carries one shortcut command between a Kotlin data class and a BamValue JSON object. toJson
 * writes each property under its snake_case key, and the companion fromJson reads the same keys
 * back. The two enum-typed fields go to their own fromJson parsers, and the three time fields go
 * through readInt64.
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

/**
 * Every property is nullable and defaults to null, so a command can be built with only the fields
 * a caller has.
 */
public data class AdminShortcutCommand(
    public val id: String? = null,
    public val abilityType: CommonAbilityType? = null,
    public val title: String? = null,
    public val appTitle: String? = null,
    public val query: String? = null,
    public val actionType: CommonActionType? = null,
    public val openPc: Boolean? = null,
    public val openApp: Boolean? = null,
    public val jobId: String? = null,
    public val openTime: String? = null,
    public val expireTime: String? = null,
    public val createTime: String? = null,
) : BamJsonSerializable {
    /**
     * The three time fields are Strings in Kotlin but are written through the int64 number helper,
     * matching the readInt64 calls in fromJson; the other nine fields go through bamValueOrNull.
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "ability_type" to bamValueOrNull(abilityType),
        "title" to bamValueOrNull(title),
        "app_title" to bamValueOrNull(appTitle),
        "query" to bamValueOrNull(query),
        "action_type" to bamValueOrNull(actionType),
        "open_pc" to bamValueOrNull(openPc),
        "open_app" to bamValueOrNull(openApp),
        "job_id" to bamValueOrNull(jobId),
        "open_time" to bamInt64NumberOrNull(openTime),
        "expire_time" to bamInt64NumberOrNull(expireTime),
        "create_time" to bamInt64NumberOrNull(createTime),
    )

    public companion object {
        // A null object yields null rather than a command with every field empty.
        public fun fromJson(json: BamValue.ObjectValue?): AdminShortcutCommand? = if (json == null) {
            null
        } else {
            AdminShortcutCommand(
                id = json.fields["id"].readString(),
                abilityType = CommonAbilityType.fromJson(json.fields["ability_type"]),
                title = json.fields["title"].readString(),
                appTitle = json.fields["app_title"].readString(),
                query = json.fields["query"].readString(),
                actionType = CommonActionType.fromJson(json.fields["action_type"]),
                openPc = json.fields["open_pc"].readBoolean(),
                openApp = json.fields["open_app"].readBoolean(),
                jobId = json.fields["job_id"].readString(),
                openTime = json.fields["open_time"].readInt64(),
                expireTime = json.fields["expire_time"].readInt64(),
                createTime = json.fields["create_time"].readInt64(),
            )
        }
    }
}
