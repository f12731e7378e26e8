/*
 * Builds and parses the string routes for extension and skill detail screens and for the skill
 * root tab. Each builder passes key/value pairs to skillRouteQuery, which drops blank values, so
 * empty fields never reach the route. Each parser splits the route with skillRouteQueryMap and
 * reads keys through decodedSkillRouteValue, so a missing key comes back as an empty string.
 * SkillRootTab and ExtensionScope are also mapped onto each other in both directions.
 */
package com.elroren.launcher

import com.elroren.domain.extension.ExtensionScope
import com.elroren.feature.extension.ExtensionCapability
import com.elroren.feature.skill.SkillRootTab
import java.util.Locale

/**
 * Enum names are lowercased because the parser below matches lowercase text such as "mcp", "team"
 * and "mine".
 */
fun cozeExtensionDetailRoute(args: CozeExtensionDetailRouteArgs): String {
    return "extension/detail/${args.productId.routeEncode()}" +
        skillRouteQuery(
            "name" to args.name,
            "agentId" to args.agentId,
            "capability" to args.capability.name.lowercase(Locale.ROOT),
            "scope" to args.scope.name.lowercase(Locale.ROOT),
            "from_position" to args.fromPosition,
            "entity_id" to args.entityId,
            "asset_id" to args.assetId,
        )
}

/**
 * The receiver is the whole route string, but only its query part is read, so productId must be
 * supplied separately.
 */
fun String.toCozeExtensionDetailRouteArgs(productId: String): CozeExtensionDetailRouteArgs {
    val params = skillRouteQueryMap()
    return CozeExtensionDetailRouteArgs(
        productId = productId,
        name = params.decodedSkillRouteValue("name"),
        agentId = params.decodedSkillRouteValue("agentId"),
        capability = if (params.decodedSkillRouteValue("capability") == "mcp") {
            ExtensionCapability.Mcp
        } else {
            ExtensionCapability.Plugin
        },
        scope = when (params.decodedSkillRouteValue("scope")) {
            "team" -> ExtensionScope.Team
            "mine" -> ExtensionScope.Mine
            else -> ExtensionScope.Market
        },
        // Falls back to the camel-case key when "from_position" is absent or blank.
        fromPosition = params.decodedSkillRouteValue("from_position")
            .ifBlank { params.decodedSkillRouteValue("fromPosition") },
        entityId = params.decodedSkillRouteValue("entity_id"),
        assetId = params.decodedSkillRouteValue("asset_id"),
    )
}

/**
 * This writes the camel-case "fromPosition" key, unlike the extension route's "from_position", and
 * the skill parser reads only this spelling.
 */
fun cozeSkillDetailRoute(args: CozeSkillDetailRouteArgs): String {
    return "skill/detail/${args.productId.routeEncode()}" +
        skillRouteQuery(
            "action" to args.action,
            "agentId" to args.agentId,
            "sessionId" to args.sessionId,
            "force-purchase" to args.forcePurchaseTrigger,
            "fromPosition" to args.fromPosition,
        )
}

fun String.toCozeSkillDetailRouteArgs(productId: String): CozeSkillDetailRouteArgs {
    val params = skillRouteQueryMap()
    return CozeSkillDetailRouteArgs(
        productId = productId,
        action = params.decodedSkillRouteValue("action"),
        agentId = params.decodedSkillRouteValue("agentId"),
        sessionId = params.decodedSkillRouteValue("sessionId"),
        forcePurchaseTrigger = params.decodedSkillRouteValue("force-purchase"),
        fromPosition = params.decodedSkillRouteValue("fromPosition"),
    )
}

fun cozeSkillRootRoute(tab: SkillRootTab): String {
    // The tab rides on the nested extension route, which cozeRootRoute places under the Extensions
    // root tab.
    val extensionRoute = "extension" + skillRouteQuery("tab" to tab.routeValue)
    return cozeRootRoute(CozeRootTab.Extensions, extensionRoute)
}

fun String.toSkillRootTab(): SkillRootTab {
    return SkillRootTab.fromRouteValue(skillRouteQueryMap()["tab"].orEmpty().routeDecode())
}

fun String.hasExplicitSkillRootTab(): Boolean {
    // Returns true only when a non-blank tab value is present, so a missing tab can be told apart
    // from one resolved by toSkillRootTab.
    return skillRouteQueryMap()["tab"].orEmpty().routeDecode().isNotBlank()
}

fun SkillRootTab.toExtensionScope(canAccessEnterpriseStore: Boolean): ExtensionScope {
    return when (this) {
        SkillRootTab.Featured -> ExtensionScope.Market
        // Without enterprise access, Enterprise gives Market, so this mapping does not round-trip
        // through ExtensionScope.toSkillRootTab.
        SkillRootTab.Enterprise -> if (canAccessEnterpriseStore) ExtensionScope.Team else ExtensionScope.Market
        SkillRootTab.Mine -> ExtensionScope.Mine
    }
}

fun ExtensionScope.toSkillRootTab(): SkillRootTab {
    return when (this) {
        ExtensionScope.Market -> SkillRootTab.Featured
        ExtensionScope.Team -> SkillRootTab.Enterprise
        ExtensionScope.Mine -> SkillRootTab.Mine
    }
}

/**
 * For example, ("a" to "1", "b" to " ") gives "?a=1". When every value is blank, joinToString
 * returns just "?", which becomes an empty string.
 */
fun skillRouteQuery(vararg values: Pair<String, String>): String {
    return values
        .filter { (_, value) -> value.isNotBlank() }
        .joinToString(prefix = "?", separator = "&") { (key, value) ->
            "${key.routeEncode()}=${value.routeEncode()}"
        }.let { query -> if (query == "?") "" else query }
}

// Keys are decoded here; values stay encoded until decodedSkillRouteValue reads them.
fun String.skillRouteQueryMap(): Map<String, String> {
    // For example, "x?a=1&b&c=#f" gives a→"1" and c→"". The piece "b" has no "=" and so gets a
    // blank key and is skipped, text after "#" is dropped, and toMap keeps the last of any
    // duplicate keys.
    return substringAfter("?", "")
        .substringBefore("#")
        .split("&")
        .mapNotNull { item ->
            val key = item.substringBefore("=", "").routeDecode()
            if (key.isBlank()) null else key to item.substringAfter("=", "")
        }
        .toMap()
}

/**
 * A missing key reads as an empty string, which the parsers' fallbacks depend on.
 */
fun Map<String, String>.decodedSkillRouteValue(key: String): String =
    this[key].orEmpty().routeDecode()
