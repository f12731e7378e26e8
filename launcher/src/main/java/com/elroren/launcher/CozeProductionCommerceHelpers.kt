/*
 * Collects Apple product ids from subscription plans and builds trade API headers from
 * authenticated and extra header maps.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.SubscriptionDetail
import java.util.Locale

/**
 * Plan and team-plan SKU ids are trimmed, blanks are dropped and duplicates are kept once in
 * first-seen order, so " a", "a" and "" give ["a"].
 */
fun SubscriptionDetail.dynamicAppleProductIds(): List<String> = (plans + teamPlans).asSequence()
    .flatMap { plan -> plan.skus.asSequence() }
    .map { sku -> sku.platformProductId.trim() }
    .filter(String::isNotBlank)
    .distinct()
    .toList()

fun tradeApiHeaders(
    organizationId: String,
    authenticatedHeaders: Map<String, String>,
    additionalHeaders: Map<String, String> = emptyMap(),
): Map<String, String> = buildMap {
    putAll(authenticatedHeaders.filterTradeAuthenticatedHeaders())
    // Added after the authenticated headers, so a key that matches exactly here overrides them.
    putAll(additionalHeaders.filterTradeAdditionalHeaders())
    // Set last, so these values always win, and the filters remove differently cased copies of
    // these keys that put would not replace.
    put("x-coze-account", organizationId)
    put("Agw-Js-Conv", "str")
}

private fun Map<String, String>.filterTradeAuthenticatedHeaders(): Map<String, String> =
    filterKeys { key -> key.lowercase(Locale.ROOT) !in TradeHeaderKeysToStripFromAuthenticatedHeaders }

private fun Map<String, String>.filterTradeAdditionalHeaders(): Map<String, String> =
    filterKeys { key -> key.lowercase(Locale.ROOT) !in TradeHeaderKeysToStripFromAdditionalHeaders }

private val TradeHeaderKeysToStripFromAuthenticatedHeaders: Set<String> = setOf(
    "x-tt-env",
    "x-use-ppe",
    "x-coze-account",
    "agw-js-conv",
)

private val TradeHeaderKeysToStripFromAdditionalHeaders: Set<String> = setOf(
    "x-coze-account",
    "agw-js-conv",
)
