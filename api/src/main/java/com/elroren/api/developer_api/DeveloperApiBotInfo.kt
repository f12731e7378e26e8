/*
 * Maps a bot's description between Kotlin properties and the BamValue object tree, in both
 * directions. toJson writes every property under a snake_case key, and the companion's fromJson
 * reads the same keys back. The two key lists must stay in step, or a value written by one side
 * will not be found by the other. Properties are grouped by how they are encoded: plain scalars,
 * 64-bit numbers kept as strings, nested objects, and types that parse themselves.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a partial instance can be built and any
 * field may be absent. createTime, updateTime, recommendIndex and topK are typed String although
 * they are written and read as 64-bit integers. This keeps their values as text on the Kotlin
 * side.
 */
data class DeveloperApiBotInfo(
    val id: String? = null,
    val name: String? = null,
    val descriptionForModel: String? = null,
    val descriptionForHuman: String? = null,
    val iconUrl: String? = null,
    val model: DeveloperApiModel? = null,
    val voiceType: DeveloperApiVoiceType? = null,
    val editPos: String? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
    val iconUri: String? = null,
    val temperature: Double? = null,
    val recommend: Boolean? = null,
    val recommendIndex: String? = null,
    val botType: DeveloperApiBotType? = null,
    val topK: String? = null,
    val topP: Double? = null,
    val prologue: String? = null,
    val onboardingType: DeveloperApiOnboardingType? = null,
    val prologueLang: String? = null,
    val prompt: String? = null,
    val tools: String? = null,
    val botSpecies: DeveloperApiBotSpecies? = null,
    val ext: String? = null,
    val creator: DeveloperApiCreator? = null,
    val sharable: Boolean? = null,
    val published: Boolean? = null,
    val favStatus: DeveloperApiFavStatus? = null,
    val favNum: Double? = null,
    val isNowPublished: Boolean? = null,
    val botStatus: DeveloperApiBotStatus? = null,
    val appId: String? = null,
) : BamJsonSerializable {
    /**
     * Emits one entry per property, including those that are null; what a null becomes is left to
     * bamValueOrNull and bamInt64NumberOrNull. The four string-typed numeric fields go through
     * bamInt64NumberOrNull, so they are written as numbers rather than as strings. For example, a
     * topK of "40" is written through the number path.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "description_for_model" to descriptionForModel.bamValueOrNull(),
        "description_for_human" to descriptionForHuman.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
        "model" to model.bamValueOrNull(),
        "voice_type" to voiceType.bamValueOrNull(),
        "edit_pos" to editPos.bamValueOrNull(),
        "create_time" to createTime.bamInt64NumberOrNull(),
        "update_time" to updateTime.bamInt64NumberOrNull(),
        "icon_uri" to iconUri.bamValueOrNull(),
        "temperature" to temperature.bamValueOrNull(),
        "recommend" to recommend.bamValueOrNull(),
        "recommend_index" to recommendIndex.bamInt64NumberOrNull(),
        "bot_type" to botType.bamValueOrNull(),
        "top_k" to topK.bamInt64NumberOrNull(),
        "top_p" to topP.bamValueOrNull(),
        "prologue" to prologue.bamValueOrNull(),
        "onboarding_type" to onboardingType.bamValueOrNull(),
        "prologue_lang" to prologueLang.bamValueOrNull(),
        "prompt" to prompt.bamValueOrNull(),
        "tools" to tools.bamValueOrNull(),
        "bot_species" to botSpecies.bamValueOrNull(),
        "ext" to ext.bamValueOrNull(),
        "creator" to creator.bamValueOrNull(),
        "sharable" to sharable.bamValueOrNull(),
        "published" to published.bamValueOrNull(),
        "fav_status" to favStatus.bamValueOrNull(),
        "fav_num" to favNum.bamValueOrNull(),
        "is_now_published" to isNowPublished.bamValueOrNull(),
        "bot_status" to botStatus.bamValueOrNull(),
        "app_id" to appId.bamValueOrNull(),
    )

    /**
     * Holds the parsing side, so callers can build an instance from JSON without having one
     * already.
     */
    companion object {
        // Returns null only when the whole object is null. Fields that are missing or unreadable
        // are passed to the read helpers through a nullable receiver, and the result goes straight
        // into the matching property.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBotInfo? {
            // Returning early here keeps a null input from producing an instance with every field
            // empty.
            json ?: return null
            // Nested objects (model, voiceType, creator) are unwrapped with readObject and then
            // handed to their own fromJson. Types such as botType, botSpecies and favStatus get
            // the raw field value instead. readInt64 supplies the String-typed numeric fields, so
            // its result is stored without being converted back to a number.
            return DeveloperApiBotInfo(
                id = json.fields["id"].readString(),
                name = json.fields["name"].readString(),
                descriptionForModel = json.fields["description_for_model"].readString(),
                descriptionForHuman = json.fields["description_for_human"].readString(),
                iconUrl = json.fields["icon_url"].readString(),
                model = json.fields["model"].readObject { DeveloperApiModel.fromJson(it) },
                voiceType = json.fields["voice_type"].readObject { DeveloperApiVoiceType.fromJson(it) },
                editPos = json.fields["edit_pos"].readString(),
                createTime = json.fields["create_time"].readInt64(),
                updateTime = json.fields["update_time"].readInt64(),
                iconUri = json.fields["icon_uri"].readString(),
                temperature = json.fields["temperature"].readDouble(),
                recommend = json.fields["recommend"].readBoolean(),
                recommendIndex = json.fields["recommend_index"].readInt64(),
                botType = DeveloperApiBotType.fromJson(json.fields["bot_type"]),
                topK = json.fields["top_k"].readInt64(),
                topP = json.fields["top_p"].readDouble(),
                prologue = json.fields["prologue"].readString(),
                onboardingType = DeveloperApiOnboardingType.fromJson(json.fields["onboarding_type"]),
                prologueLang = json.fields["prologue_lang"].readString(),
                prompt = json.fields["prompt"].readString(),
                tools = json.fields["tools"].readString(),
                botSpecies = DeveloperApiBotSpecies.fromJson(json.fields["bot_species"]),
                ext = json.fields["ext"].readString(),
                creator = json.fields["creator"].readObject { DeveloperApiCreator.fromJson(it) },
                sharable = json.fields["sharable"].readBoolean(),
                published = json.fields["published"].readBoolean(),
                favStatus = DeveloperApiFavStatus.fromJson(json.fields["fav_status"]),
                favNum = json.fields["fav_num"].readDouble(),
                isNowPublished = json.fields["is_now_published"].readBoolean(),
                botStatus = DeveloperApiBotStatus.fromJson(json.fields["bot_status"]),
                appId = json.fields["app_id"].readString(),
            )
        }
    }
}
