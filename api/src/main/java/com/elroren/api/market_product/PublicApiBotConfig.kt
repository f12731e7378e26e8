/*
 * Carries a bot configuration made of material lists, counts, flags and nested mode objects, and
 * converts it to and from the BamValue object tree. toJson writes each property under a snake_case
 * key. The companion's fromJson reads the same keys back and hands nested lists and objects to the
 * element types' own fromJson functions. Neither direction keeps state, so the two can be called
 * in any order.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * Every property is nullable and defaults to null, so callers can pass any subset by name. The
 * counts and botMode are typed Double rather than Int, so a count of three is held as 3.0.
 */
data class PublicApiBotConfig(
    val models: List<PublicApiProductMaterial>? = null,
    val plugins: List<PublicApiProductMaterial>? = null,
    val knowledges: List<PublicApiProductMaterial>? = null,
    val workflows: List<PublicApiProductMaterial>? = null,
    val privatePluginsCount: Double? = null,
    val privateKnowledgesCount: Double? = null,
    val privateWorkflowsCount: Double? = null,
    val hasBotAgent: Boolean? = null,
    val botVoices: List<PublicApiBotVoiceInfo>? = null,
    val totalPluginsCount: Double? = null,
    val totalKnowledgesCount: Double? = null,
    val totalWorkflowsCount: Double? = null,
    val timeCapsuleMode: PublicApiTimeCapsuleMode? = null,
    val fileboxMode: PublicApiFileboxInfoMode? = null,
    val privateImageWorkflowCount: Double? = null,
    val userQueryCollectConf: PublicApiUserQueryCollectConf? = null,
    val isCloseVoiceCall: Boolean? = null,
    val supportVideoCall: Boolean? = null,
    val botMode: Double? = null,
) : BamJsonSerializable {
    /**
     * Each key string here must match the one fromJson reads, or a value written out will not come
     * back on a round trip. The pairs follow the constructor's order, which makes the two lists
     * easy to compare.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "models" to bamValueOrNull(models),
        "plugins" to bamValueOrNull(plugins),
        "knowledges" to bamValueOrNull(knowledges),
        "workflows" to bamValueOrNull(workflows),
        "private_plugins_count" to bamValueOrNull(privatePluginsCount),
        "private_knowledges_count" to bamValueOrNull(privateKnowledgesCount),
        "private_workflows_count" to bamValueOrNull(privateWorkflowsCount),
        "has_bot_agent" to bamValueOrNull(hasBotAgent),
        "bot_voices" to bamValueOrNull(botVoices),
        "total_plugins_count" to bamValueOrNull(totalPluginsCount),
        "total_knowledges_count" to bamValueOrNull(totalKnowledgesCount),
        "total_workflows_count" to bamValueOrNull(totalWorkflowsCount),
        "time_capsule_mode" to bamValueOrNull(timeCapsuleMode),
        "filebox_mode" to bamValueOrNull(fileboxMode),
        "private_image_workflow_count" to bamValueOrNull(privateImageWorkflowCount),
        "user_query_collect_conf" to bamValueOrNull(userQueryCollectConf),
        "is_close_voice_call" to bamValueOrNull(isCloseVoiceCall),
        "support_video_call" to bamValueOrNull(supportVideoCall),
        "bot_mode" to bamValueOrNull(botMode),
    )

    companion object {
        // A null input gives null rather than an empty config. Otherwise each field is looked up
        // by its snake_case key in the object's fields map.
        fun fromJson(json: BamValue.ObjectValue?): PublicApiBotConfig? = json?.let {
            // In the list readers, the innermost it is the readObject lambda's own parameter,
            // which shadows the outer json object, so each element rather than the whole config
            // goes to the element fromJson. The two mode fields pass the raw field value straight
            // to their types' fromJson, skipping the readObject step that userQueryCollectConf
            // goes through.
            PublicApiBotConfig(
            models = readList(it.fields["models"]) { value -> readObject(value) { PublicApiProductMaterial.fromJson(it) } },
            plugins = readList(it.fields["plugins"]) { value -> readObject(value) { PublicApiProductMaterial.fromJson(it) } },
            knowledges = readList(it.fields["knowledges"]) { value -> readObject(value) { PublicApiProductMaterial.fromJson(it) } },
            workflows = readList(it.fields["workflows"]) { value -> readObject(value) { PublicApiProductMaterial.fromJson(it) } },
            privatePluginsCount = readDouble(it.fields["private_plugins_count"]),
            privateKnowledgesCount = readDouble(it.fields["private_knowledges_count"]),
            privateWorkflowsCount = readDouble(it.fields["private_workflows_count"]),
            hasBotAgent = readBoolean(it.fields["has_bot_agent"]),
            botVoices = readList(it.fields["bot_voices"]) { value -> readObject(value) { PublicApiBotVoiceInfo.fromJson(it) } },
            totalPluginsCount = readDouble(it.fields["total_plugins_count"]),
            totalKnowledgesCount = readDouble(it.fields["total_knowledges_count"]),
            totalWorkflowsCount = readDouble(it.fields["total_workflows_count"]),
            timeCapsuleMode = PublicApiTimeCapsuleMode.fromJson(it.fields["time_capsule_mode"]),
            fileboxMode = PublicApiFileboxInfoMode.fromJson(it.fields["filebox_mode"]),
            privateImageWorkflowCount = readDouble(it.fields["private_image_workflow_count"]),
            userQueryCollectConf = readObject(it.fields["user_query_collect_conf"]) { value -> PublicApiUserQueryCollectConf.fromJson(value) },
            isCloseVoiceCall = readBoolean(it.fields["is_close_voice_call"]),
            supportVideoCall = readBoolean(it.fields["support_video_call"]),
            botMode = readDouble(it.fields["bot_mode"]),
            )
        }
    }
}
