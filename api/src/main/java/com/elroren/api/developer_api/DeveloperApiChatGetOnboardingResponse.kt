/*
 * Models a chat bot onboarding reply, with a prologue message, suggested questions, shortcut
 * commands, a show mode and status fields, and maps it to and from a BamValue object. toJson
 * writes each property under a snake_case key, and the companion fromJson reads the same eight
 * keys back. Nested messages and shortcuts are built by their own fromJson functions.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null. code is held as a String but goes through
 * bamInt64NumberOrNull and readInt64 instead of the string helpers used for msg.
 */
data class DeveloperApiChatGetOnboardingResponse(
    val prologue: DeveloperApiChatMessage? = null,
    val suggestedQuestions: List<DeveloperApiChatMessage>? = null,
    val code: String? = null,
    val msg: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    val shortcutList: List<ShortcutCommandShortcutCommand>? = null,
    val suggestedQuestionsShowMode: BotCommonSuggestedQuestionsShowMode? = null,

) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "prologue" to prologue.bamValueOrNull(),
            "suggested_questions" to suggestedQuestions.bamValueOrNull(),
            "code" to code.bamInt64NumberOrNull(),
            "msg" to msg.bamValueOrNull(),
            "name" to name.bamValueOrNull(),
            "icon_url" to iconUrl.bamValueOrNull(),
            "shortcut_list" to shortcutList.bamValueOrNull(),
            "suggested_questions_show_mode" to suggestedQuestionsShowMode.bamValueOrNull(),

        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiChatGetOnboardingResponse? {
            // A null input gives a null response.
            val obj = json ?: return null
            // Each list element is unwrapped with readObject before
            // DeveloperApiChatMessage.fromJson or ShortcutCommandShortcutCommand.fromJson builds
            // it. The show mode, in contrast, is given its raw field.
            return DeveloperApiChatGetOnboardingResponse(
                prologue = readObject(obj.fields["prologue"]) { DeveloperApiChatMessage.fromJson(it) },
                suggestedQuestions = readList(obj.fields["suggested_questions"]) { value -> readObject(value) { DeveloperApiChatMessage.fromJson(it) } },
                code = readInt64(obj.fields["code"]),
                msg = readString(obj.fields["msg"]),
                name = readString(obj.fields["name"]),
                iconUrl = readString(obj.fields["icon_url"]),
                shortcutList = readList(obj.fields["shortcut_list"]) { value -> readObject(value) { ShortcutCommandShortcutCommand.fromJson(it) } },
                suggestedQuestionsShowMode = BotCommonSuggestedQuestionsShowMode.fromJson(obj.fields["suggested_questions_show_mode"]),

            )
        }
    }
}
