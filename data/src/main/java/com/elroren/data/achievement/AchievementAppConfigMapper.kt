/*
 * Parses a raw JSON config string into an AchievementAppConfig of version rules, each with an
 * optional action and an optional route-activity judge. Blank input, unparseable JSON or a
 * version_rules value that is not an array gives null, while a missing version_rules key gives an
 * empty config. Malformed rules are skipped one by one, and overlapping rules are removed
 * afterwards.
 */
package com.elroren.data.achievement

import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.domain.achievement.AchievementAction
import com.elroren.domain.achievement.AchievementAppConfig
import com.elroren.domain.achievement.AchievementClientJudge
import com.elroren.domain.achievement.AchievementVersionRule
import com.elroren.domain.achievement.hasValidVersionRange
import com.elroren.domain.achievement.isSafeAchievementRoute
import com.elroren.domain.achievement.versionRangeOverlaps

private const val MaxActiveMillis = 60_000L

internal fun parseAchievementAppConfig(raw: String?): AchievementAppConfig? {
    val source = raw?.takeIf { it.isNotBlank() } ?: return null
    val root = parseDataJsonObjectOrNull(source) ?: return null
    val rules = root.fields["version_rules"] ?: return AchievementAppConfig(emptyList())
    val array = rules as? DataJsonValue.ArrayValue ?: return null
    // Entries that are not objects are skipped.
    val parsed = array.values?.mapNotNull { rule ->
        (rule as? DataJsonValue.ObjectValue)?.toAchievementVersionRule()
    } ?: return null
    // Every rule whose version range overlaps another rule's is discarded.
    val overlapped = mutableSetOf<Int>()
    // Example: with rules A, B and C where only A overlaps C, just B survives.
    parsed.indices.forEach { left ->
        ((left + 1) until parsed.size).forEach { right ->
            if (parsed[left].versionRangeOverlaps(parsed[right])) {
                overlapped += left
                overlapped += right
            }
        }
    }
    return AchievementAppConfig(parsed.filterIndexed { index, _ -> index !in overlapped })
}

private fun DataJsonValue.ObjectValue.toAchievementVersionRule(): AchievementVersionRule? {
    // A bound that is present but blank or not a string rejects the rule; an absent bound stays
    // null.
    if (hasInvalidOptionalString("min_app_version") || hasInvalidOptionalString("max_app_version_exclusive")) return null
    val rule = AchievementVersionRule(
        minAppVersion = optionalNonBlankString("min_app_version"),
        maxAppVersionExclusive = optionalNonBlankString("max_app_version_exclusive"),
        action = (fields["action"] as? DataJsonValue.ObjectValue)?.toAchievementAction(),
        judge = (fields["judge"] as? DataJsonValue.ObjectValue)?.toAchievementJudge()
    )
    // An action or judge that fails to parse counts as absent, so a rule left with neither is
    // dropped.
    return rule.takeIf { it.hasValidVersionRange() && (it.action != null || it.judge != null) }
}

private fun DataJsonValue.ObjectValue.toAchievementAction(): AchievementAction? {
    val label = optionalNonBlankString("label")
    val tips = optionalNonBlankString("click_tips")
    // Without a type key, label or click_tips must exist; with a type key, only route.open with a
    // safe url or registered with an action_key is accepted.
    return if ("type" !in fields) {
        AchievementAction.LabelOnly(label, tips).takeIf { label != null || tips != null }
    } else {
        when (optionalNonBlankString("type")) {
            "route.open" -> optionalNonBlankString("url")
                ?.takeIf(::isSafeAchievementRoute)
                ?.let { AchievementAction.RouteOpen(it, label, tips) }
            "registered" -> optionalNonBlankString("action_key")?.let { AchievementAction.Registered(it, label, tips) }
            else -> null
        }
    }
}

private fun DataJsonValue.ObjectValue.hasInvalidOptionalString(name: String): Boolean =
    name in fields && optionalNonBlankString(name) == null

private fun DataJsonValue.ObjectValue.toAchievementJudge(): AchievementClientJudge? {
    if (optionalNonBlankString("type") != "route.active") return null
    val pattern = optionalNonBlankString("url_pattern")
        ?.takeIf(::isValidAchievementRoutePattern)
        ?: return null
    // If present, min_active_ms must parse as a whole Long in 0..60000, or the whole judge is
    // null: 1500 is kept, while 70000 or 1.5 is rejected.
    val minActiveMs = fields["min_active_ms"]?.let { value ->
        val number = (value as? DataJsonValue.NumberValue)?.value?.toLongOrNull() ?: return null
        if (number !in 0L..MaxActiveMillis) return null
        number
    }
    return AchievementClientJudge.RouteActive(pattern, minActiveMs)
}

/**
 * Non-string values and blank strings both read as null.
 */
private fun DataJsonValue.ObjectValue.optionalNonBlankString(name: String): String? =
    (fields[name] as? DataJsonValue.StringValue)?.value?.takeIf { it.isNotBlank() }

private fun isValidAchievementRoutePattern(value: String): Boolean {
    // Requires one leading slash, no backslash or fragment marker, and at most one question mark.
    if (!value.startsWith('/') || value.startsWith("//") || '\\' in value || '#' in value) return false
    if (value.count { it == '?' } > 1) return false
    val path = value.substringBefore('?')
    val valid = Regex("")
    if (path.split(*CharArray(0)).any { it.isNotEmpty() && !valid.matches(it) }) return false
    val query = value.substringAfter('?', "")
    // A pattern with no query, including one with a bare trailing question mark, is valid once its
    // path passes.
    if (query.isEmpty()) return true
    val keys = mutableSetOf<String>()
    return query.split(*CharArray(0)).all { pair ->
        val separator = pair.indexOf('=')
        // Each pair needs a non-empty name and value around its first equals sign, and keys.add
        // fails on a repeated name.
        separator > 0 && separator != pair.lastIndex && run {
            val name = pair.substring(0, separator)
            val item = pair.substring(separator + 1)
            name.matches(valid) && item.matches(valid) && keys.add(name)
        }
    }
}
