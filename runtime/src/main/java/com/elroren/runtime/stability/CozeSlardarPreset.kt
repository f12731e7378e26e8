/*
 * Holds reporting context (namespace, scope, base metrics and categories) that the reporter adds
 * to outgoing events and logs, and that merge combines so later presets refine earlier ones.
 */
package com.elroren.runtime.stability

data class CozeSlardarPreset(
    val namespace: String = "",
    val scope: String = "",
    val metrics: Map<String, Number> = emptyMap(),
    val categories: Map<String, String> = emptyMap(),
) {
    /**
     * Explicit categories are added last, so a "namespace" or "scope" key in them overrides the
     * fields.
     */
    internal val mergedCategories: Map<String, String>
        get() = buildMap {
            namespace.takeIf(String::isNotBlank)?.let { put("namespace", it) }
            scope.takeIf(String::isNotBlank)?.let { put("scope", it) }
            putAll(categories)
        }

    /**
     * Blank parts are dropped: namespace "app", a blank scope and value "load" give "app:load".
     */
    internal fun samplingKey(value: String): String {
        return listOf(namespace, scope, value).filter(String::isNotBlank).joinToString(":")
    }

    /**
     * A blank field in next keeps the current value; when map keys clash, the entry from next
     * wins.
     */
    internal fun merge(next: CozeSlardarPreset): CozeSlardarPreset {
        return CozeSlardarPreset(
            namespace = if (next.namespace.isBlank()) namespace else next.namespace,
            scope = if (next.scope.isBlank()) scope else next.scope,
            metrics = metrics + next.metrics,
            categories = categories + next.categories,
        )
    }
}
