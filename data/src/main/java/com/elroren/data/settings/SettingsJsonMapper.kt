/*
 * Turns the app-settings response body into one AppSettingsPayload, filling each field from the
 * object at data.settings. parseAppSettings is the only public entry point. It hands that nullable
 * object to a set of private extension converters, one for each payload field. Each converter
 * accepts a null receiver and then falls back to a domain default, null or an empty collection.
 * Small shared readers (configuredString, optionalString, booleanValue, positiveNumber and the
 * like) decide how strings are trimmed, how blank values are handled and how loose JSON kinds are
 * coerced, so changing one of them changes every field built on it.
 */
package com.elroren.data.settings

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.arrayValue
import com.elroren.data.common.json.objectValue
import com.elroren.data.common.json.objectValues
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.data.common.json.stringValue
import com.elroren.domain.commerce.ActivityRewardSetting
import com.elroren.domain.commerce.AgentTemplateUpgradeDialogConfig
import com.elroren.domain.commerce.CommercePaymentConfig
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogHeaderConfig
import com.elroren.domain.commerce.UpgradeUnavailableDefaults
import com.elroren.domain.commerce.UpgradeUnavailablePresentation
import com.elroren.domain.commerce.UpgradeUnavailableText
import com.elroren.domain.file.FileStorageLimitPolicy
import com.elroren.domain.listening.ListeningEntryConfig
import com.elroren.domain.onboarding.InitialOnboardingContent
import com.elroren.domain.onboarding.OnboardingAgentPickerPageContent
import com.elroren.domain.onboarding.OnboardingNamePageContent
import com.elroren.domain.onboarding.OnboardingOldUserPageContent
import com.elroren.domain.onboarding.OnboardingUpgradeContent
import com.elroren.domain.onboarding.ProjectMigrationContent
import com.elroren.domain.onboarding.ProjectMigrationPageContent
import com.elroren.domain.schedule.ScheduleStarter
import com.elroren.domain.settings.AccountUpgradeConfig
import com.elroren.domain.settings.AgentWorldConfig
import com.elroren.domain.settings.CancelAccountWebViewConfig
import com.elroren.domain.settings.HelpCenterWebViewConfig
import com.elroren.domain.settings.ModelAccessDialogConfig
import com.elroren.domain.settings.UnregisterConfig
import com.elroren.domain.settings.UnregisterNoticeItem
import com.elroren.domain.settings.UpgradeDialogSettings

/**
 * Holds no mutable state, only private helpers and a constant, so one instance can serve any
 * number of parse calls.
 */
class SettingsJsonMapper {
    fun parseAppSettings(responseBody: String): AppSettingsPayload {
        // Throws IllegalArgumentException with this message when the body is not a JSON object. A
        // missing data or settings object does not throw: it only leaves authSettings null.
        val root = requireNotNull(parseDataJsonObjectOrNull(responseBody)) { "Invalid app settings response" }
        val data = root.objectValue("data")
        // authSettings stays nullable on purpose. Each converter below is an extension on a
        // nullable object, so a response without data.settings still yields a full payload built
        // from defaults and nulls.
        val authSettings = data?.objectValue("settings")
        return AppSettingsPayload(
            statusCode = root.intValue("status_code") ?: 0,
            statusMessage = root.stringValue("status_message").orEmpty(),
            accountUpgradeConfig = authSettings.toAccountUpgradeConfig(),
            agentWorldConfig = authSettings.toAgentWorldConfig(),
            helpCenterConfig = authSettings.toHelpCenterConfig(),
            showSubscriptionPlan = authSettings.toShowSubscriptionPlan(),
            showTeamSubscriptionPlan = authSettings.toShowTeamSubscriptionPlan(),
            enableUpgradeLevel = authSettings.toEnableUpgradeLevel(),
            webUpgradeLevel = authSettings.toWebUpgradeLevel(),
            userLevelText = authSettings.toUserLevelText(),
            userLevelTextSimple = authSettings.toUserLevelTextSimple(),
            userLevelEntranceLabel = authSettings.toUserLevelEntranceLabel(),
            modelAccessDialogConfigMap = authSettings.toModelAccessDialogConfigMap(),
            agentTemplateUpgradeDialog = authSettings.toAgentTemplateUpgradeDialogConfig(),
            subscriptionBackgrounds = authSettings.toSubscriptionBackgrounds(),
            commerceNoticeScene = authSettings.toCommerceNoticeScene(),
            subscriptionTextMap = authSettings.toCommerceStringMap("subscription_text_map"),
            subscriptionTextMapBySku = authSettings.toCommerceNestedStringMap("subscription_text_map_by_sku"),
            paymentConfig = authSettings.toPaymentConfig(),
            driveCommerceTextMap = authSettings.toCommerceStringMap("drive_commerce_text_map"),
            showRedeemCodeEntry = authSettings.toShowRedeemCodeEntry(),
            redeemMessageMap = authSettings.toRedeemMessageMap(),
            inclineCoinUrlMap = authSettings.toInclineCoinUrlMap(),
            upgradeDialogConfig = authSettings.toUpgradeDialogSettings(),
            activityRewardSetting = authSettings.toActivityRewardSetting(),
            unregisterConfig = authSettings.toUnregisterConfig(),
            fileStorageLimitPolicy = authSettings.toFileStorageLimitPolicy(),
            appUpdate = authSettings.toAppUpdateSettings(),
            contentPreferencePresentation = authSettings.toContentPreferencePresentationSettings(),
            listeningEntryConfig = authSettings.toListeningEntryConfig(),
            scheduleStarters = authSettings.toScheduleStarters(),
            initialOnboardingContent = authSettings.toInitialOnboardingContent(),
        )
    }

    /**
     * Reads settings.onboarding_config.initial_onboarding. If that path is missing anywhere, the
     * whole default content is returned. The four page objects inside may each be absent
     * independently, and then only that page falls back field by field.
     */
    private fun DataJsonValue.ObjectValue?.toInitialOnboardingContent(): InitialOnboardingContent {
        val fallback = InitialOnboardingContent.default
        if (this == null) return fallback
        val onboardingConfig = objectValue("onboarding_config") ?: return fallback
        val initialOnboarding = onboardingConfig.objectValue("initial_onboarding") ?: return fallback
        // These lookups may return null. The configured* helpers take a nullable receiver, so a
        // missing page simply uses the fallback for every field.
        val namePage = initialOnboarding.objectValue("new_user_name_page")
        val agentPickerPage = initialOnboarding.objectValue("new_user_agent_picker_page")
        val oldUserPage = initialOnboarding.objectValue("old_user_intro_page")
        val projectMigration = initialOnboarding.objectValue("project_migration")
        return InitialOnboardingContent(
            newUserNamePage = OnboardingNamePageContent(
                title = namePage.configuredString("title", fallback.newUserNamePage.title),
                agentCountSuccessTemplate = namePage.configuredCountTemplate(
                    fieldName = "agent_count_success_template",
                    fallback = fallback.newUserNamePage.agentCountSuccessTemplate,
                ),
                agentCountFallback = namePage.configuredString("agent_count_fallback", fallback.newUserNamePage.agentCountFallback),
                capabilities = namePage.configuredStringList("capabilities", fallback.newUserNamePage.capabilities),
            ),
            newUserAgentPickerPage = OnboardingAgentPickerPageContent(
                title = agentPickerPage.configuredString("title", fallback.newUserAgentPickerPage.title),
                subtitle = agentPickerPage.configuredString("subtitle", fallback.newUserAgentPickerPage.subtitle),
                upgradeEntryText = agentPickerPage.configuredString("upgrade_entry_text", fallback.newUserAgentPickerPage.upgradeEntryText),
            ),
            oldUserIntroPage = OnboardingOldUserPageContent(
                title = oldUserPage.configuredString("title", fallback.oldUserIntroPage.title),
                agentCountSuccessTemplate = oldUserPage.configuredCountTemplate(
                    fieldName = "agent_count_success_template",
                    fallback = fallback.oldUserIntroPage.agentCountSuccessTemplate,
                ),
                agentCountFallback = oldUserPage.configuredString("agent_count_fallback", fallback.oldUserIntroPage.agentCountFallback),
                illustrationUrl = oldUserPage.configuredString("illustration_url", fallback.oldUserIntroPage.illustrationUrl),
                upgrades = oldUserPage.configuredUpgrades(fallback.oldUserIntroPage.upgrades),
            ),
            projectMigration = ProjectMigrationContent(
                coding = projectMigration?.objectValue("coding")
                    .configuredProjectMigration(fallback.projectMigration.coding),
                video = projectMigration?.objectValue("video")
                    .configuredProjectMigration(fallback.projectMigration.video),
            ),
        )
    }

    /**
     * Builds one migration page, where each field falls back on its own. A missing coding or video
     * object gives exactly the fallback page.
     */
    private fun DataJsonValue.ObjectValue?.configuredProjectMigration(
        fallback: ProjectMigrationPageContent,
    ): ProjectMigrationPageContent {
        return ProjectMigrationPageContent(
            title = configuredString("title", fallback.title),
            descriptions = configuredStringList("descriptions", fallback.descriptions),
            illustrationUrl = configuredString("illustration_url", fallback.illustrationUrl),
            actionText = configuredString("action_text", fallback.actionText),
        )
    }

    private fun DataJsonValue.ObjectValue?.configuredUpgrades(
        fallback: List<OnboardingUpgradeContent>,
    ): List<OnboardingUpgradeContent> {
        // Keeps only object entries, pairing each with the fallback item at the same index,
        // wrapping around. With 2 fallback items, configured entry 2 borrows from fallback[0] for
        // any field it leaves blank.
        val configured = this?.arrayValue("upgrades")
            ?.values
            .orEmpty()
            .mapIndexedNotNull { index, value ->
                val item = value as? DataJsonValue.ObjectValue ?: return@mapIndexedNotNull null
                val fallbackItem = fallback[index % fallback.size]
                OnboardingUpgradeContent(
                    title = item.configuredString("title", fallbackItem.title),
                    description = item.configuredString("description", fallbackItem.description),
                )
            }
        // An absent array, or one holding no objects, returns the fallback list unchanged rather
        // than an empty list.
        return configured.ifEmpty { fallback }
    }

    /**
     * The configured template is accepted only when it still contains the {{agent_count}}
     * placeholder. A value such as "Created 3 agents" falls back, so the caller can always
     * substitute a count.
     */
    private fun DataJsonValue.ObjectValue?.configuredCountTemplate(fieldName: String, fallback: String): String {
        val configured = configuredString(fieldName, fallback)
        return configured.takeIf { "{{agent_count}}" in it } ?: fallback
    }

    private fun DataJsonValue.ObjectValue?.configuredStringList(
        fieldName: String,
        fallback: List<String>,
    ): List<String> {
        // Drops non-string entries and entries that are blank after trimming. If nothing is left,
        // including when the field is missing or not an array, the whole fallback list is used.
        return this?.arrayValue(fieldName)
            ?.values
            .orEmpty()
            .mapNotNull { value -> (value as? DataJsonValue.StringValue)?.value?.trim() }
            .filter { it.isNotEmpty() }
            .ifEmpty { fallback }
    }

    /**
     * Whitespace is trimmed and a blank or non-string value counts as unset. So "  " and 42 both
     * yield the fallback, while " Hi " yields "Hi".
     */
    private fun DataJsonValue.ObjectValue?.configuredString(fieldName: String, fallback: String): String {
        val configured = (this?.fields?.get(fieldName) as? DataJsonValue.StringValue)?.value?.trim()
        return configured?.takeIf { it.isNotEmpty() } ?: fallback
    }

    /**
     * Maps level keys to display text under settings.commerce. A missing or non-object field gives
     * null. Keys that are not integers ("vip") and blank or non-string values are skipped, so
     * {"1":"Pro","x":"a","2":""} becomes {1="Pro"}.
     */
    private fun DataJsonValue.ObjectValue?.toCommerceLevelTextMap(fieldName: String): Map<Int, String>? {
        val commerce = this?.objectValue("commerce") ?: return null
        val map = commerce.fields[fieldName] as? DataJsonValue.ObjectValue ?: return null
        return map.fields.mapNotNull { (key, value) ->
            val level = key.toIntOrNull() ?: return@mapNotNull null
            val text = (value as? DataJsonValue.StringValue)?.value
                ?: return@mapNotNull null
            if (text.isBlank()) null else level to text
        }.toMap()
    }

    /**
     * Missing field or explicit JSON null gives null, and any other non-object gives an empty map.
     * Inner values that are not objects are dropped, and each kept inner object is flattened with
     * toStringMap.
     */
    private fun DataJsonValue.ObjectValue?.toCommerceNestedStringMap(fieldName: String): Map<String, Map<String, String>>? {
        val commerce = this?.objectValue("commerce") ?: return null
        val value = commerce.fields[fieldName] ?: return null
        if (value is DataJsonValue.NullValue) return null
        val map = value as? DataJsonValue.ObjectValue ?: return emptyMap()
        return map.fields.mapNotNull { (key, nestedValue) ->
            val nestedMap = nestedValue as? DataJsonValue.ObjectValue ?: return@mapNotNull null
            key to nestedMap.toStringMap()
        }.toMap()
    }

    /**
     * Same null and empty rules as the nested form, so callers can tell not configured (null) from
     * configured wrongly (empty). Values are kept untrimmed, and non-string values are dropped.
     */
    private fun DataJsonValue.ObjectValue?.toCommerceStringMap(fieldName: String): Map<String, String>? {
        val commerce = this?.objectValue("commerce") ?: return null
        val value = commerce.fields[fieldName] ?: return null
        if (value is DataJsonValue.NullValue) return null
        val map = value as? DataJsonValue.ObjectValue ?: return emptyMap()
        return map.fields.mapNotNull { (key, fieldValue) ->
            val text = (fieldValue as? DataJsonValue.StringValue)?.value
                ?: return@mapNotNull null
            key to text
        }.toMap()
    }

    /**
     * Strings pass through, booleans become "true" or "false", and numbers keep their raw text.
     * Nulls, arrays and objects are dropped. The when lists every kind without an else, so the
     * compiler flags any new kind added to the sealed value type.
     */
    private fun DataJsonValue.ObjectValue.toStringMap(): Map<String, String> {
        return fields.mapNotNull { (key, value) ->
            val text = when (value) {
                is DataJsonValue.StringValue -> value.value
                is DataJsonValue.BooleanValue -> value.value.toString()
                is DataJsonValue.NumberValue -> value.value
                DataJsonValue.NullValue -> null
                is DataJsonValue.ArrayValue,
                is DataJsonValue.ObjectValue,
                -> null
            } ?: return@mapNotNull null
            key to text
        }.toMap()
    }

    /**
     * Keys are trimmed and must parse to a non-negative Int, so " 3 " becomes 3 and "-1" is
     * skipped. URLs are trimmed, and blank ones are skipped. The null and empty rules match the
     * other commerce maps.
     */
    private fun DataJsonValue.ObjectValue?.toInclineCoinUrlMap(): Map<Int, String>? {
        val commerce = this?.objectValue("commerce") ?: return null
        val value = commerce.fields["incline_coin_url_map"] ?: return null
        if (value is DataJsonValue.NullValue) return null
        val map = value as? DataJsonValue.ObjectValue ?: return emptyMap()
        return map.fields.mapNotNull { (rawLevel, rawUrl) ->
            val level = rawLevel.trim().toIntOrNull()?.takeIf { it >= 0 } ?: return@mapNotNull null
            val url = (rawUrl as? DataJsonValue.StringValue)?.value?.trim()?.takeIf { it.isNotEmpty() }
                ?: return@mapNotNull null
            level to url
        }.toMap()
    }

    /**
     * Each entry needs an object value and a non-blank model id. Inside, each field is read
     * without trimming and stays null when missing, which leaves the choice of defaults to the
     * consumer of ModelAccessDialogConfig.
     */
    private fun DataJsonValue.ObjectValue?.toModelAccessDialogConfigMap(): Map<String, ModelAccessDialogConfig>? {
        val commerce = this?.objectValue("commerce") ?: return null
        val value = commerce.fields["model_access_dialog_config_map"] ?: return null
        if (value is DataJsonValue.NullValue) return null
        val map = value as? DataJsonValue.ObjectValue ?: return emptyMap()
        return map.fields.mapNotNull { (rawModelId, rawConfig) ->
            val config = rawConfig as? DataJsonValue.ObjectValue ?: return@mapNotNull null
            val modelId = rawModelId.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            modelId to ModelAccessDialogConfig(
                title = config.optionalString("title"),
                benefits = config.optionalStringList("benefits"),
                headerImageUrl = config.optionalString("header_image"),
                buttonText = config.optionalString("button_text"),
                unsupportedMessage = config.optionalString("unsupported_message"),
                confirmButtonText = config.optionalString("confirm_button_text"),
            )
        }.toMap()
    }

    /**
     * Keys and values are both trimmed. An empty key drops the entry, but a value that trims to
     * empty is kept as "".
     */
    private fun DataJsonValue.ObjectValue?.toRedeemMessageMap(): Map<String, String>? {
        val commerce = this?.objectValue("commerce") ?: return null
        val value = commerce.fields["redeem_message_map"] ?: return null
        if (value is DataJsonValue.NullValue) return null
        val map = value as? DataJsonValue.ObjectValue ?: return emptyMap()
        return map.fields.mapNotNull { (rawKey, rawValue) ->
            val key = rawKey.trim().takeIf { it.isNotEmpty() } ?: return@mapNotNull null
            val text = (rawValue as? DataJsonValue.StringValue)?.value?.trim() ?: return@mapNotNull null
            key to text
        }.toMap()
    }

    /**
     * Unlike the other commerce maps, a non-object background_map gives null here, not an empty
     * map. Non-integer keys and blank URLs are skipped.
     */
    private fun DataJsonValue.ObjectValue?.toSubscriptionBackgrounds(): Map<Int, String>? {
        val commerce = this?.objectValue("commerce") ?: return null
        val backgroundMap = commerce.fields["background_map"] as? DataJsonValue.ObjectValue ?: return null
        return backgroundMap.fields.mapNotNull { (key, value) ->
            val level = key.toIntOrNull() ?: return@mapNotNull null
            val url = (value as? DataJsonValue.StringValue)?.value
                ?: return@mapNotNull null
            if (url.isBlank()) null else level to url
        }.toMap()
    }

    private fun DataJsonValue.ObjectValue?.toAgentWorldConfig(): AgentWorldConfig? {
        // A missing object, a missing website, or one that is only whitespace all collapse to the
        // empty string, and that returns null below.
        val url = this?.objectValue("agent_world_config")?.stringValue("website")
            .orEmpty()
            .trim()
        if (url.isBlank()) return null
        return AgentWorldConfig(website = url)
    }

    /**
     * Reads settings.workspace.calendar.empty_case. Entries lacking a trimmed name, icon or prompt
     * are dropped, while description stays optional and becomes null when blank.
     */
    private fun DataJsonValue.ObjectValue?.toScheduleStarters(): List<ScheduleStarter> {
        return this
            ?.objectValue("workspace")
            ?.objectValue("calendar")
            ?.arrayValue("empty_case")
            ?.objectValues()
            .orEmpty()
            .mapNotNull { starter ->
                val title = starter.stringValue("name")?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                // The icon is trimmed of whitespace, then backticks, then whitespace again, so " `
                // img ` " becomes "img". A value made only of backticks is rejected.
                val icon = starter.stringValue("icon")
                    ?.trim()
                    ?.trim('`')
                    ?.trim()
                    ?.takeIf { it.isNotEmpty() }
                    ?: return@mapNotNull null
                val prompt = starter.stringValue("prompt")?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                val description = starter.stringValue("description")?.trim()?.takeIf { it.isNotEmpty() }
                ScheduleStarter(
                    name = title,
                    iconUrl = icon,
                    prompt = prompt,
                    description = description,
                )
            }
    }

    /**
     * The listening record object is searched first inside app_conf or appConf, then at the top
     * level of settings, under camel-case and snake-case names. Each field falls back to
     * ListeningEntryConfig() on its own.
     */
    private fun DataJsonValue.ObjectValue?.toListeningEntryConfig(): ListeningEntryConfig {
        val default = ListeningEntryConfig()
        if (this == null) return default
        // firstObject accepts a null receiver, so a missing app_conf passes null along and the
        // elvis moves on to the top-level lookup.
        val listeningRecord = firstObject("app_conf", "appConf")
            .firstObject("listeningRecord", "listening_record", "continuousAsr", "continuous_asr")
            ?: firstObject("listeningRecord", "listening_record", "continuousAsr", "continuous_asr")
            ?: return default
        return ListeningEntryConfig(
            enabled = listeningRecord.firstFlexibleBoolean(
                "enabled",
                "entryEnabled",
                "entry_enabled",
                "enableEntry",
                "enable_entry",
            ) ?: default.enabled,
            campaignId = listeningRecord.firstTrimmedString(
                "campaignId",
                "campaign_id",
                "redDotCampaignId",
                "red_dot_campaign_id",
            ) ?: default.campaignId,
            promoBadge = listeningRecord.configurableString(
                default.promoBadge,
                "promoBadge",
                "promo_badge",
                "badge",
            ).orEmpty(),
            complianceBlocked = listeningRecord.firstFlexibleBoolean(
                "complianceBlocked",
                "compliance_blocked",
                "startBlocked",
                "start_blocked",
            ) ?: default.complianceBlocked,
            complianceMessage = listeningRecord.firstTrimmedString(
                "complianceMessage",
                "compliance_message",
                "blockedMessage",
                "blocked_message",
            ) ?: default.complianceMessage,
        )
    }

    /**
     * Names are tried in order, and the first one whose value is a JSON object wins. A name
     * holding a non-object is skipped rather than stopping the search.
     */
    private fun DataJsonValue.ObjectValue?.firstObject(vararg names: String): DataJsonValue.ObjectValue? {
        return names.firstNotNullOfOrNull { name -> this?.fields?.get(name) as? DataJsonValue.ObjectValue }
    }

    /**
     * Tries names in order and returns from the function at the first value that reads as a
     * boolean. An unreadable value, such as "maybe", does not stop the search, so
     * {"enabled":"maybe","entry_enabled":true} gives true. Numbers count as true when non-zero.
     */
    private fun DataJsonValue.ObjectValue.firstFlexibleBoolean(vararg names: String): Boolean? {
        names.firstNotNullOfOrNull { name ->
            when (val value = fields[name]) {
                is DataJsonValue.BooleanValue -> value.value
                is DataJsonValue.NumberValue -> value.value?.toDoubleOrNull()?.let { it != 0.0 }
                is DataJsonValue.StringValue -> when (value.value?.trim()?.lowercase()) {
                    "1", "true", "on", "yes" -> true
                    "0", "false", "off", "no" -> false
                    else -> null
                }
                else -> null
            }?.let { return it }
        }
        // Reached only when no name held a readable boolean. The result of firstNotNullOfOrNull is
        // unused, because the inner return already exits.
        return null
    }

    /**
     * A blank or non-string value under one name lets the next name be tried, so an empty
     * campaignId does not hide a filled campaign_id.
     */
    private fun DataJsonValue.ObjectValue.firstTrimmedString(vararg names: String): String? {
        return names.firstNotNullOfOrNull { name ->
            (fields[name] as? DataJsonValue.StringValue)
                ?.value
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
        }
    }

    // An explicit null or false clears the value, true keeps the fallback.
    private fun DataJsonValue.ObjectValue.configurableString(fallback: String?, vararg names: String): String? {
        // Only the first name present in the object is looked at, whatever kind its value is. A
        // number under promoBadge therefore gives the fallback, even if badge holds a string.
        val value = names.firstNotNullOfOrNull { name -> fields[name] } ?: return fallback
        return when (value) {
            is DataJsonValue.StringValue -> value.value.trim()
            is DataJsonValue.BooleanValue -> if (value.value) fallback else ""
            DataJsonValue.NullValue -> ""
            else -> fallback
        }
    }

    /**
     * Gives null only when app_update is absent. Inside, blank strings become null, and
     * enableUpdatePopup stays null unless booleanValue can read it.
     */
    private fun DataJsonValue.ObjectValue?.toAppUpdateSettings(): AuthAppUpdateSettings? {
        val appUpdate = this?.objectValue("app_update") ?: return null
        return AuthAppUpdateSettings(
            lastAppVersion = appUpdate.trimmedString("last_app_version"),
            minAppVersion = appUpdate.trimmedString("min_app_version"),
            commitVersion = appUpdate.trimmedString("commit_version"),
            enableUpdatePopup = appUpdate.booleanValue("enable_update_popup"),
            updateTitle = appUpdate.trimmedString("update_title"),
            updateDescription = appUpdate.trimmedString("update_desc"),
            updateUrl = appUpdate.trimmedString("update_url"),
        )
    }

    /**
     * Needs the full path app_prefer_content_conf.scene_2_modal_render.ContentPreferSetting.
     * Missing flags default to showing title, suggestions and options card, and to not
     * auto-sending a tapped suggestion.
     */
    private fun DataJsonValue.ObjectValue?.toContentPreferencePresentationSettings(): AuthContentPreferencePresentationSettings? {
        val setting = this
            ?.objectValue("app_prefer_content_conf")
            ?.objectValue("scene_2_modal_render")
            ?.objectValue("ContentPreferSetting")
            ?: return null
        return AuthContentPreferencePresentationSettings(
            showTitle = setting.booleanValue("showTitle") ?: true,
            showSuggestions = setting.booleanValue("showSuggest") ?: true,
            showOptionsCard = setting.booleanValue("showOptionsCard") ?: true,
            autoSendByClickSuggestion = setting.booleanValue("autoSendByClickSuggest") ?: false,
            bottomFixedText = setting.trimmedString("bottomFixedText"),
            inputPlaceholder = setting.trimmedString("inputPlaceholder"),
        )
    }

    /**
     * Gives a config only when visible reads as true (true, "true" or a non-zero number). Blank or
     * missing texts fall back to the built-in strings below.
     */
    private fun DataJsonValue.ObjectValue?.toAccountUpgradeConfig(): AccountUpgradeConfig? {
        val config = this?.objectValue("account_upgrade_config") ?: return null
        if (config.booleanValue("visible") != true) return null
        return AccountUpgradeConfig(
            buttonText = config.stringValue("button_text").orEmpty().ifBlank { "关于扣子账号页面全新升级" },
            title = config.stringValue("title").orEmpty().ifBlank { "扣子账号页面全新升级" },
            message = config.stringValue("message").orEmpty().ifBlank {
                "历史多账号（含历史抖音/飞书）登录用户可选择下方更多方式-火山账号进行登录"
            },
        )
    }

    /**
     * The URL is trimmed but may end up empty. Headers are flattened with toStringMap, so a
     * numeric header value arrives as its raw number text.
     */
    private fun DataJsonValue.ObjectValue?.toHelpCenterConfig(): HelpCenterWebViewConfig? {
        val config = this?.objectValue("help_center_config") ?: return null
        return HelpCenterWebViewConfig(
            url = config.stringValue("helpCenterUrl").orEmpty().trim(),
            headers = config.objectValue("customHeaders")?.let { it.toStringMap() }.orEmpty(),
        )
    }

    /**
     * This and the next three converters only pick the commerce field name, and toCommerceIntList
     * applies the shared parsing rules.
     */
    private fun DataJsonValue.ObjectValue?.toShowSubscriptionPlan(): List<Int>? {
        return toCommerceIntList("show_subscription_plan")
    }

    private fun DataJsonValue.ObjectValue?.toShowTeamSubscriptionPlan(): List<Int>? {
        return toCommerceIntList("show_team_subscription_plan")
    }

    private fun DataJsonValue.ObjectValue?.toEnableUpgradeLevel(): List<Int>? {
        return toCommerceIntList("enable_upgrade_level")
    }

    private fun DataJsonValue.ObjectValue?.toWebUpgradeLevel(): List<Int>? {
        return toCommerceIntList("web_upgrade_level")
    }

    /**
     * Missing field or JSON null gives null, and a non-array gives an empty list. Only numeric
     * items are kept, and only when integral: 2 and 2.0 become 2, while 2.5 and "2" are dropped.
     */
    private fun DataJsonValue.ObjectValue?.toCommerceIntList(fieldName: String): List<Int>? {
        val commerce = this?.objectValue("commerce") ?: return null
        val value = commerce.fields[fieldName] ?: return null
        if (value is DataJsonValue.NullValue) return null
        val array = value as? DataJsonValue.ArrayValue ?: return emptyList()
        return array.values.mapNotNull { item ->
            val text = (item as? DataJsonValue.NumberValue)?.value ?: return@mapNotNull null
            text.toDoubleOrNull()?.toIntOrNull()
        }
    }

    /**
     * These three converters share toCommerceLevelTextMap, so they share its rule that a
     * non-object field gives null.
     */
    private fun DataJsonValue.ObjectValue?.toUserLevelText(): Map<Int, String>? {
        return toCommerceLevelTextMap("user_level_text")
    }

    private fun DataJsonValue.ObjectValue?.toUserLevelTextSimple(): Map<Int, String>? {
        return toCommerceLevelTextMap("user_level_text_simple")
    }

    private fun DataJsonValue.ObjectValue?.toUserLevelEntranceLabel(): Map<Int, String>? {
        return toCommerceLevelTextMap("user_level_entrance_label")
    }

    /**
     * Starts from AgentTemplateUpgradeDialogConfig() and overrides only the fields found. The
     * benefit object is looked up as agentTemplate before agent_template, and each text is tried
     * under its camel-case name before its snake-case name. Availability texts come from the
     * sibling common object.
     */
    private fun DataJsonValue.ObjectValue?.toAgentTemplateUpgradeDialogConfig(): AgentTemplateUpgradeDialogConfig {
        val default = AgentTemplateUpgradeDialogConfig()
        val commerce = this?.objectValue("commerce") ?: return default
        val dialogConfig = commerce.objectValue("benefit_dialog_config") ?: return default
        val common = dialogConfig.objectValue("common")
        val benefitConfig = dialogConfig.firstObject("agentTemplate", "agent_template")
        return default.copy(
            title = benefitConfig?.optionalString("title") ?: default.title,
            benefits = benefitConfig?.optionalStringList("benefits") ?: default.benefits,
            headerImageUrl = benefitConfig?.optionalString("headerImage")
                ?: benefitConfig?.optionalString("header_image")
                ?: default.headerImageUrl,
            upgradeButton = benefitConfig?.optionalString("upgradeButton")
                ?: benefitConfig?.optionalString("upgrade_button")
                ?: default.upgradeButton,
            confirmButton = benefitConfig?.optionalString("confirmButton")
                ?: benefitConfig?.optionalString("confirm_button")
                ?: default.confirmButton,
            availableFrom = common?.optionalString("availableFrom")
                ?: common?.optionalString("available_from")
                ?: default.availableFrom,
            enterpriseAvailable = common?.optionalString("enterpriseAvailable")
                ?: common?.optionalString("enterprise_available")
                ?: default.enterpriseAvailable,
            enterpriseUpgrade = common?.optionalString("enterpriseUpgrade")
                ?: common?.optionalString("enterprise_upgrade")
                ?: default.enterpriseUpgrade,
        )
    }

    /**
     * Gives null for a missing, non-string or whitespace-only notice_scene, and trimmed text
     * otherwise.
     */
    private fun DataJsonValue.ObjectValue?.toCommerceNoticeScene(): String? {
        val commerce = this?.objectValue("commerce") ?: return null
        return commerce.stringValue("notice_scene")?.trim()?.takeIf { it.isNotEmpty() }
    }

    /**
     * Only a real JSON boolean counts. "true" as a string or 1 as a number both give false.
     */
    private fun DataJsonValue.ObjectValue?.toShowRedeemCodeEntry(): Boolean {
        val value = this?.objectValue("commerce")?.fields?.get("show_redeem_code_entry")
        return (value as? DataJsonValue.BooleanValue)?.value ?: false
    }

    /**
     * Each message is overridden independently. A missing commerce or payment_config object gives
     * CommercePaymentConfig() untouched.
     */
    private fun DataJsonValue.ObjectValue?.toPaymentConfig(): CommercePaymentConfig {
        val default = CommercePaymentConfig()
        val commerce = this?.objectValue("commerce") ?: return default
        val paymentConfig = commerce.objectValue("payment_config") ?: return default
        return CommercePaymentConfig(
            nonChinaStorefrontMessage = paymentConfig.stringOverride(
                "non_china_storefront_message",
                default.nonChinaStorefrontMessage,
            ),
            productNotFoundMessage = paymentConfig.stringOverride(
                "product_not_found_message",
                default.productNotFoundMessage,
            ),
            paymentFailedMessage = paymentConfig.stringOverride(
                "payment_failed_message",
                default.paymentFailedMessage,
            ),
            paymentCanceledMessage = paymentConfig.stringOverride(
                "payment_canceled_message",
                default.paymentCanceledMessage,
            ),
        )
    }

    /**
     * No trimming or blank check, so an empty string from the server replaces the default message
     * with "".
     */
    private fun DataJsonValue.ObjectValue.stringOverride(fieldName: String, fallback: String): String {
        return (fields[fieldName] as? DataJsonValue.StringValue)?.value ?: fallback
    }

    /**
     * Builds header images and unavailable-state texts by merging server overrides into
     * UpgradeDialogSettings() defaults. Without commerce.upgrade_dialog_config the defaults are
     * returned whole.
     */
    private fun DataJsonValue.ObjectValue?.toUpgradeDialogSettings(): UpgradeDialogSettings {
        val defaultSettings = UpgradeDialogSettings()
        val dialogConfig = this
            ?.objectValue("commerce")
            ?.objectValue("upgrade_dialog_config")
            ?: return defaultSettings
        val common = dialogConfig.objectValue("common")
        val default = defaultSettings.unavailableDefaults
        // One confirm text is shared by the team, enterprise, unknown and no-plan cases, so
        // overriding confirm_button_text changes all four.
        val confirmText = common?.optionalString("confirm_button_text") ?: default.noUpgradeablePlan.confirmText
        val enterpriseDefaults = default.enterprisePermissionDenied.copy(
            message = common?.optionalString("enterprise_unsupported_message")
                ?: default.enterprisePermissionDenied.message,
            confirmText = confirmText,
        )
        // content_scene_map is read twice: once for header_image per scene and once for
        // unavailable_texts per scene. One server entry can carry both.
        val headerConfig = UpgradeDialogHeaderConfig(
            contentSceneImages = dialogConfig.mergeHeaderImageMap(
                fieldName = "content_scene_map",
                defaults = defaultSettings.headerConfig.contentSceneImages,
            ),
            benefitTypeImages = dialogConfig.mergeBenefitTypeImageMap(
                defaults = defaultSettings.headerConfig.benefitTypeImages,
            ),
            contentSceneUnavailablePresentations = dialogConfig.mergeUnavailablePresentationMap(
                fieldName = "content_scene_map",
                defaults = defaultSettings.headerConfig.contentSceneUnavailablePresentations,
            ),
            benefitTypeUnavailablePresentations = dialogConfig.mergeBenefitTypeUnavailableMap(
                defaults = defaultSettings.headerConfig.benefitTypeUnavailablePresentations,
            ),
        )
        val unavailableDefaults = UpgradeUnavailableDefaults(
            teamPermissionDenied = default.teamPermissionDenied.copy(
                message = common?.optionalString("team_unsupported_message")
                    ?: default.teamPermissionDenied.message,
                confirmText = confirmText,
            ),
            enterprisePermissionDenied = enterpriseDefaults,
            unknownPermissionDenied = enterpriseDefaults,
            noUpgradeablePlan = default.noUpgradeablePlan.copy(
                message = common?.optionalString("no_upgradeable_plan_message")
                    ?: default.noUpgradeablePlan.message,
                confirmText = confirmText,
            ),
        )
        return UpgradeDialogSettings(
            headerConfig = headerConfig,
            unavailableDefaults = unavailableDefaults,
        )
    }

    /**
     * Keys missing from defaults are added, and entries without a string header_image leave the
     * default for that key in place. A non-object field returns defaults as the same map.
     */
    private fun DataJsonValue.ObjectValue.mergeHeaderImageMap(
        fieldName: String,
        defaults: Map<String, String>,
    ): Map<String, String> {
        val overrides = fields[fieldName] as? DataJsonValue.ObjectValue ?: return defaults
        val merged = defaults.toMutableMap()
        overrides.fields.forEach { (key, value) ->
            val config = value as? DataJsonValue.ObjectValue ?: return@forEach
            config.optionalString("header_image")?.let { merged[key] = it }
        }
        return merged
    }

    /**
     * Each override that has unavailable_texts is overlaid on the existing presentation, or on an
     * empty one for a new key. Entries without that object leave their default untouched.
     */
    private fun DataJsonValue.ObjectValue.mergeUnavailablePresentationMap(
        fieldName: String,
        defaults: Map<String, UpgradeUnavailablePresentation>,
    ): Map<String, UpgradeUnavailablePresentation> {
        val overrides = fields[fieldName] as? DataJsonValue.ObjectValue ?: return defaults
        val merged = defaults.toMutableMap()
        overrides.fields.forEach { (key, value) ->
            val config = value as? DataJsonValue.ObjectValue ?: return@forEach
            val presentation = config.toUpgradeUnavailablePresentation()
            if (presentation != null) {
                merged[key] = merged[key].orEmpty().overlay(presentation)
            }
        }
        return merged
    }

    /**
     * Keys must be numeric to map to an UpgradeBenefitType, so "2" and "2.0" both select type 2,
     * while "two" and "2.5" are ignored.
     */
    private fun DataJsonValue.ObjectValue.mergeBenefitTypeImageMap(
        defaults: Map<UpgradeBenefitType, String>,
    ): Map<UpgradeBenefitType, String> {
        val overrides = fields["benefit_type_map"] as? DataJsonValue.ObjectValue ?: return defaults
        val merged = defaults.toMutableMap()
        overrides.fields.forEach { (rawKey, value) ->
            val type = rawKey.toUpgradeBenefitType() ?: return@forEach
            val config = value as? DataJsonValue.ObjectValue ?: return@forEach
            config.optionalString("header_image")?.let { merged[type] = it }
        }
        return merged
    }

    /**
     * Same key parsing as the image map. An entry lacking unavailable_texts is skipped instead of
     * clearing the default presentation.
     */
    private fun DataJsonValue.ObjectValue.mergeBenefitTypeUnavailableMap(
        defaults: Map<UpgradeBenefitType, UpgradeUnavailablePresentation>,
    ): Map<UpgradeBenefitType, UpgradeUnavailablePresentation> {
        val overrides = fields["benefit_type_map"] as? DataJsonValue.ObjectValue ?: return defaults
        val merged = defaults.toMutableMap()
        overrides.fields.forEach { (rawKey, value) ->
            val type = rawKey.toUpgradeBenefitType() ?: return@forEach
            val config = value as? DataJsonValue.ObjectValue ?: return@forEach
            val presentation = config.toUpgradeUnavailablePresentation() ?: return@forEach
            merged[type] = merged[type].orEmpty().overlay(presentation)
        }
        return merged
    }

    /**
     * Goes through Double and then the strict conversion at the end of this class, which rejects
     * fractions and out-of-range values.
     */
    private fun String.toUpgradeBenefitType(): UpgradeBenefitType? {
        return trim().toDoubleOrNull()?.toIntOrNull()?.let(::UpgradeBenefitType)
    }

    /**
     * Returns null when unavailable_texts is absent, so callers can tell "no override" apart from
     * "override with empty texts". A present but empty object still yields a presentation with
     * all-null texts.
     */
    private fun DataJsonValue.ObjectValue.toUpgradeUnavailablePresentation(): UpgradeUnavailablePresentation? {
        val unavailableTexts = this.objectValue("unavailable_texts") ?: return null
        return UpgradeUnavailablePresentation(
            permissionDenied = unavailableTexts.objectValue("permission_denied").toUpgradeUnavailableText(),
            noUpgradeablePlan = unavailableTexts.objectValue("no_upgradeable_plan").toUpgradeUnavailableText(),
        )
    }

    private fun UpgradeUnavailablePresentation?.orEmpty(): UpgradeUnavailablePresentation {
        return this ?: UpgradeUnavailablePresentation()
    }

    /**
     * Each text stays null when missing, and a null receiver gives a text with all three fields
     * null.
     */
    private fun DataJsonValue.ObjectValue?.toUpgradeUnavailableText(): UpgradeUnavailableText {
        return UpgradeUnavailableText(
            title = this?.optionalString("title"),
            message = this?.optionalString("message"),
            confirmText = this?.optionalString("confirm_text"),
        )
    }

    /**
     * Reads commerce.points_modal_setting_v2 and overrides each label on its own, keeping the
     * default where the key is absent or not a string.
     */
    private fun DataJsonValue.ObjectValue?.toActivityRewardSetting(): ActivityRewardSetting {
        val default = ActivityRewardSetting()
        val pointsModal = this
            ?.objectValue("commerce")
            ?.objectValue("points_modal_setting_v2")
            ?: return default
        return ActivityRewardSetting(
            claimButtonText = pointsModal.activitySettingString("claimButtonText", default.claimButtonText),
            dailyPopupMessageTitle = pointsModal.activitySettingString("dailyPopupMessageTitle", default.dailyPopupMessageTitle),
            newUserPopupMessageTitle = pointsModal.activitySettingString("newUserPopupMessageTitle", default.newUserPopupMessageTitle),
            newUserRewardLabel = pointsModal.activitySettingString("newUserRewardLabel", default.newUserRewardLabel),
            pointsReceivedLabel = pointsModal.activitySettingString("pointsReceivedLabel", default.pointsReceivedLabel),
            pointsUnit = pointsModal.activitySettingString("pointsUnit", default.pointsUnit),
            rewardLabel = pointsModal.activitySettingString("rewardLabel", default.rewardLabel),
            iosTitle = pointsModal.activitySettingString("iosTitle", default.iosTitle),
            androidTitle = pointsModal.activitySettingString("androidTitle", default.androidTitle),
            iosNewUserTitle = pointsModal.activitySettingString("iosNewUserTitle", default.iosNewUserTitle),
            androidNewUserTitle = pointsModal.activitySettingString("androidNewUserTitle", default.androidNewUserTitle),
            iosMessage = pointsModal.activitySettingString("iosMessage", default.iosMessage),
            androidMessage = pointsModal.activitySettingString("androidMessage", default.androidMessage),
            iosNewUserMessage = pointsModal.activitySettingString("iosNewUserMessage", default.iosNewUserMessage),
            androidNewUserMessage = pointsModal.activitySettingString("androidNewUserMessage", default.androidNewUserMessage),
        )
    }

    /**
     * Behaves like stringOverride: an empty string is accepted and replaces the default.
     */
    private fun DataJsonValue.ObjectValue.activitySettingString(fieldName: String, fallback: String): String {
        return (fields[fieldName] as? DataJsonValue.StringValue)?.value ?: fallback
    }

    /**
     * suggest and limit are given in gigabytes and may be numbers or numeric strings.
     * Non-positive, non-finite, unparsable or overflowing values fall back to
     * FileStorageLimitPolicy.Default for that limit alone.
     */
    private fun DataJsonValue.ObjectValue?.toFileStorageLimitPolicy(): FileStorageLimitPolicy {
        val fileStorageUsage = this
            ?.objectValue("app_file_conf")
            ?.objectValue("file_storage_usage")
        val softLimitBytes = fileStorageUsage.positiveNumber("suggest")
            ?.let { it.gigabytesToBytes() }
            ?: FileStorageLimitPolicy.Default.softLimitBytes
        val hardLimitBytes = fileStorageUsage.positiveNumber("limit")
            ?.let { it.gigabytesToBytes() }
            ?: FileStorageLimitPolicy.Default.hardLimitBytes
        return FileStorageLimitPolicy(
            softLimitBytes = softLimitBytes,
            hardLimitBytes = maxOf(hardLimitBytes, softLimitBytes),
        )
    }

    /**
     * Always builds a config. The notices and the web view part each fall back independently when
     * their settings are missing.
     */
    private fun DataJsonValue.ObjectValue?.toUnregisterConfig(): UnregisterConfig {
        return UnregisterConfig(
            notices = toUnregisterNoticeItems(),
            cancelWebViewConfig = toCancelWebViewConfig(),
        )
    }

    /**
     * Reads policy_config.cancel_account_notice. Items with a blank or missing title are dropped,
     * and a missing description becomes "".
     */
    private fun DataJsonValue.ObjectValue?.toUnregisterNoticeItems(): List<UnregisterNoticeItem> {
        return this
            ?.objectValue("policy_config")
            ?.arrayValue("cancel_account_notice")
            ?.objectValues()
            .orEmpty()
            .mapNotNull { item ->
                val title = item.stringValue("title").orEmpty()
                if (title.isBlank()) {
                    null
                } else {
                    UnregisterNoticeItem(title = title, description = item.stringValue("description").orEmpty())
                }
            }
    }

    /**
     * The URL is taken as cancelWebviewUrl, then cancel_webview_url, then the built-in address. No
     * blank check is made, so an empty string from the server is kept.
     */
    private fun DataJsonValue.ObjectValue?.toCancelWebViewConfig(): CancelAccountWebViewConfig {
        val config = this?.objectValue("cancel_webview_config")
        return CancelAccountWebViewConfig(
            url = config?.stringValue("cancelWebviewUrl")
                ?: config?.stringValue("cancel_webview_url")
                ?: "https://code.example/h5/cancel-account?fe_env=coze_cancel_account",
            headers = config?.objectValue("customHeaders")?.let { it.toStringMap() }
                ?: config?.objectValue("custom_headers")?.let { it.toStringMap() }
                ?: defaultCancelAccountHeaders(),
        )
    }

    /**
     * Returns the raw string, untrimmed. Null, numbers and other kinds all give null.
     */
    private fun DataJsonValue.ObjectValue.optionalString(fieldName: String): String? {
        return (fields[fieldName] as? DataJsonValue.StringValue)?.value
    }

    /**
     * Distinguishes three cases: a missing field or JSON null gives null, a non-array gives an
     * empty list, and an array keeps only its string items.
     */
    private fun DataJsonValue.ObjectValue.optionalStringList(fieldName: String): List<String>? {
        val value = fields[fieldName] ?: return null
        if (value is DataJsonValue.NullValue) return null
        val array = value as? DataJsonValue.ArrayValue ?: return emptyList()
        return array.values.mapNotNull { item -> (item as? DataJsonValue.StringValue)?.value }
    }

    private fun defaultCancelAccountHeaders(): Map<String, String> {
        return mapOf("x-tt-env-fe" to "coze_cancel_account")
    }

    /**
     * Strings must be exactly "true" or "false": toBooleanStrictOrNull rejects "TRUE", "yes" and
     * "1". Numbers count as true when non-zero.
     */
    private fun DataJsonValue.ObjectValue?.booleanValue(fieldName: String): Boolean? {
        return when (val value = this?.fields?.get(fieldName)) {
            is DataJsonValue.BooleanValue -> value.value
            is DataJsonValue.StringValue -> value.value?.toBooleanStrictOrNull()
            is DataJsonValue.NumberValue -> value.value?.toDoubleOrNull()?.let { it != 0.0 }
            else -> null
        }
    }

    /**
     * Number text goes through Double and is truncated, so 3.7 gives 3, while the string "3.7"
     * gives null. A boolean gives 1 or 0.
     */
    private fun DataJsonValue.ObjectValue?.intValue(fieldName: String): Int? {
        return when (val value = this?.fields?.get(fieldName)) {
            is DataJsonValue.NumberValue -> value.value?.toDoubleOrNull()?.toInt()
            is DataJsonValue.StringValue -> value.value?.toIntOrNull()
            is DataJsonValue.BooleanValue -> if (value.value) 1 else 0
            else -> null
        }
    }

    /**
     * Accepts numbers and numeric strings such as "1.5". NaN, infinities, zero and negatives give
     * null so the caller's default applies.
     */
    private fun DataJsonValue.ObjectValue?.positiveNumber(fieldName: String): Double? {
        val value = when (val field = this?.fields?.get(fieldName)) {
            is DataJsonValue.NumberValue -> field.value?.toDoubleOrNull()
            is DataJsonValue.StringValue -> field.value?.toDoubleOrNull()
            else -> null
        } ?: return null
        return value.takeIf { it.isFinite() && it > 0.0 }
    }

    private fun DataJsonValue.ObjectValue.trimmedString(fieldName: String): String? {
        return stringValue(fieldName)
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
    }

    /**
     * Converts using 1024^3 bytes per gigabyte, so 1.5 gives 1610612736. Products too large for a
     * Long give null, and so do tiny inputs that truncate to 0 bytes, such as 1e-12.
     */
    private fun Double.gigabytesToBytes(): Long? {
        val bytes = this * BytesPerGb
        if (!bytes.isFinite() || bytes > Long.MAX_VALUE.toDouble()) return null
        return bytes.toLong().takeIf { it > 0L }
    }

    private fun Double.toIntOrNull(): Int? {
        // Rejects NaN, infinities, values outside the Int range, and any value with a fractional
        // part, so only whole numbers like 3.0 convert.
        if (!isFinite() || this < Int.MIN_VALUE || this > Int.MAX_VALUE || this != toInt().toDouble()) return null
        return toInt()
    }

    private companion object {
        /**
         * Computed in Int as 1073741824, which is below Int.MAX_VALUE, then widened so the byte
         * products above use floating-point math.
         */
        const val BytesPerGb: Double = (1024 * 1024 * 1024).toDouble()
    }
}
