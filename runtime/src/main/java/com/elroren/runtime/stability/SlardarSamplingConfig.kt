/*
 * Decides whether an event of a given type is kept, and at what rate, using a global rate, a set
 * of always-included users and per-type rules. The parse method builds the config from a JSON
 * payload and folds quota_rate into the global rate. The decide method picks a candidate rate and
 * compares it with a fraction from stableFraction(samplingKey), so the same key always gets the
 * same outcome for the same config. The accepts method only checks whether decide returned a rate.
 */
package com.elroren.runtime.stability

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

data class SlardarSamplingConfig(
    val rate: Double,
    val includeUsers: Set<String> = emptySet(),
    val rules: Map<String, SlardarSamplingRule> = emptyMap(),
) {
    fun accepts(
        type: String,
        event: JsonObject,
        sessionId: String,
        userId: String?,
    ): Boolean {
        return decide(type, event, sessionId, userId) != null
    }

    /**
     * Returns the effective rate when the event is kept, or null when it is dropped. Included
     * users skip every rule and rate. A disabled rule drops its type whatever the rate. Otherwise
     * the first conditional rule whose filter matches wins, then the rule's own rate, then 1.0.
     * Example: a global rate of 0.5 and a matching conditional rate of 0.4 give 0.2.
     */
    fun decide(
        type: String,
        event: JsonObject,
        sessionId: String,
        userId: String?,
        samplingKey: String = "$sessionId:$type",
    ): Double? {
        if (!userId.isNullOrEmpty() && includeUsers.contains(userId)) return 1.0
        val rule = rules[type]
        if (rule != null && !rule.enabled) return null
        val candidateRate =
            rule?.conditionalRules
                ?.firstOrNull { matchesFilter(it.filter, event) }
                ?.rate
                ?: rule?.rate
                ?: 1.0
        // The constructor does not clamp rate, so the product is clamped here to keep the
        // comparison within 0..1.
        val effectiveRate = (rate * candidateRate).coerceIn(0.0, 1.0)
        return if (stableFraction(samplingKey) < effectiveRate) effectiveRate else null
    }

    companion object {
        fun withRate(rate: Double): SlardarSamplingConfig =
            SlardarSamplingConfig(rate.coerceIn(0.0, 1.0))

        fun parse(root: JsonObject): SlardarSamplingConfig? {
            // Accepts a payload either wrapped in "data" or bare; if "data" is missing or not an
            // object, the root is used. Without "sample", parse returns null.
            val data = runCatching { root["data"]?.jsonObject }.getOrNull() ?: root
            val sample = data["sample"]?.jsonObject ?: return null
            val quotaRate = data["quota_rate"]?.jsonPrimitive?.doubleOrNull ?: 1.0
            val includeUsers =
                sample["include_users"].asArray()
                    .mapNotNull { runCatching { it.jsonPrimitive.content }.getOrNull() }
                    .toSet()
            // Rule entries that are not objects or have no name are skipped. If two rules share a
            // name, toMap keeps the later one. "enable" counts only as the exact strings "true" or
            // "false"; any other value leaves the rule enabled. Missing rates default to 1.0.
            val rules =
                sample["rules"].asArray()
                    .mapNotNull { ruleElement ->
                        val rule = runCatching { ruleElement.jsonObject }.getOrNull() ?: return@mapNotNull null
                        val type = rule["name"]?.jsonPrimitive?.content ?: return@mapNotNull null
                        type to
                            SlardarSamplingRule(
                                enabled = rule["enable"]?.jsonPrimitive?.content?.toBooleanStrictOrNull() ?: true,
                                rate = rule["sample_rate"]?.jsonPrimitive?.doubleOrNull ?: 1.0,
                                conditionalRules =
                                    rule["conditional_sample_rules"].asArray()
                                        .mapNotNull { conditionalElement ->
                                            val conditional = runCatching { conditionalElement.jsonObject }
                                                .getOrNull() ?: return@mapNotNull null
                                            // A conditional rule with no filter object is dropped
                                            // rather than treated as matching everything.
                                            val filter = runCatching { conditional["filter"]?.jsonObject }
                                                .getOrNull() ?: return@mapNotNull null
                                            SlardarConditionalRule(
                                                rate = conditional["sample_rate"]?.jsonPrimitive?.doubleOrNull ?: 1.0,
                                                filter = filter,
                                            )
                                        },
                            )
                    }
                    .toMap()
            return SlardarSamplingConfig(
                rate = ((sample["sample_rate"]?.jsonPrimitive?.doubleOrNull ?: 1.0) * quotaRate).coerceIn(0.0, 1.0),
                includeUsers = includeUsers,
                rules = rules,
            )
        }
    }
}
