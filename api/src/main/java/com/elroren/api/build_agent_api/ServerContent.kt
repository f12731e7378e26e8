/*
 * Holds one server content item as optional slots and converts it to and from a BamValue object.
 * The slots are plain strings for text, json, console, file and diff, plus structured detail
 * objects for the rest. toJson writes each slot under a fixed key and fromJson reads the same keys
 * back. Each detail slot is handed to that detail type's own fromJson, so the two methods must
 * stay in step.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null and the constructor checks nothing, so any mix of slots can be
 * built, including none or several at once.
 */
data class ServerContent(
    val text: String? = null,
    val json: String? = null,
    val console: String? = null,
    val file: String? = null,
    val diff: String? = null,
    val env: ServerContentEnvDetail? = null,
    val integration: ServerContentIntegrationDetail? = null,
    val webSearch: ServerContentWebSearchDetail? = null,
    val diffBlock: ServerContentDiffBlockDetail? = null,
    val generateImage: ServerContentGenerateImageDetail? = null,
    val askUser: ServerContentAskUserDetail? = null,
    val selectDesignStyle: ServerContentSelectDesignStyleDetail? = null,
    val permission: ServerContentPermissionDetail? = null,
    val notifyUser: ServerContentNotifyUserDetail? = null,
    val resolveConflict: ServerContentResolveConflictDetail? = null,
) : BamJsonSerializable {
    /**
     * Multi-word properties map to snake_case keys, for example webSearch to web_search. Each key
     * here must match the one read in fromJson, or that value will not survive a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "text" to bamValueOrNull(text),
        "json" to bamValueOrNull(json),
        "console" to bamValueOrNull(console),
        "file" to bamValueOrNull(file),
        "diff" to bamValueOrNull(diff),
        "env" to bamValueOrNull(env),
        "integration" to bamValueOrNull(integration),
        "web_search" to bamValueOrNull(webSearch),
        "diff_block" to bamValueOrNull(diffBlock),
        "generate_image" to bamValueOrNull(generateImage),
        "ask_user" to bamValueOrNull(askUser),
        "select_design_style" to bamValueOrNull(selectDesignStyle),
        "permission" to bamValueOrNull(permission),
        "notify_user" to bamValueOrNull(notifyUser),
        "resolve_conflict" to bamValueOrNull(resolveConflict),
    )

    companion object {
        // Returns null only for a null input; otherwise it builds a ServerContent, filling each
        // slot from its key through readString or readObject.
        fun fromJson(json: BamValue.ObjectValue?): ServerContent? {
            if (json == null) return null
            // Adding a slot takes three changes: the property, a key in toJson, and a matching
            // line here that passes that type's fromJson to readObject.
            return ServerContent(
                text = readString(json.fields["text"]),
                json = readString(json.fields["json"]),
                console = readString(json.fields["console"]),
                file = readString(json.fields["file"]),
                diff = readString(json.fields["diff"]),
                env = readObject(json.fields["env"]) { ServerContentEnvDetail.fromJson(it) },
                integration = readObject(json.fields["integration"]) { ServerContentIntegrationDetail.fromJson(it) },
                webSearch = readObject(json.fields["web_search"]) { ServerContentWebSearchDetail.fromJson(it) },
                diffBlock = readObject(json.fields["diff_block"]) { ServerContentDiffBlockDetail.fromJson(it) },
                generateImage = readObject(json.fields["generate_image"]) { ServerContentGenerateImageDetail.fromJson(it) },
                askUser = readObject(json.fields["ask_user"]) { ServerContentAskUserDetail.fromJson(it) },
                selectDesignStyle = readObject(json.fields["select_design_style"]) { ServerContentSelectDesignStyleDetail.fromJson(it) },
                permission = readObject(json.fields["permission"]) { ServerContentPermissionDetail.fromJson(it) },
                notifyUser = readObject(json.fields["notify_user"]) { ServerContentNotifyUserDetail.fromJson(it) },
                resolveConflict = readObject(json.fields["resolve_conflict"]) { ServerContentResolveConflictDetail.fromJson(it) },
            )
        }
    }
}
