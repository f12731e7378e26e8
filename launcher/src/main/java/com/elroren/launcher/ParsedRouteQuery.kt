/*
 * Answers questions about query parameters, each name mapped to its raw values, decoding one only
 * when it occurs exactly once.
 */
package com.elroren.launcher

internal class ParsedRouteQuery(private val values: Map<String, List<String>>) {
    fun duplicateOf(vararg names: String): String? =
        names.firstOrNull { values[it].orEmpty().size > 1 }

    fun contains(name: String): Boolean = name in values

    val names: Set<String>
        get() = values.keys

    /**
     * Null when the name is absent, repeated or has no value.
     */
    fun required(name: String): String? = values[name]?.singleOrNull()?.decodeRouteComponent()

    /**
     * An absent name counts as Present(null); only a repeated or empty value list, or a failed
     * decode, gives null.
     */
    fun optional(name: String): OptionalRouteValue? =
        if (name !in values) {
            OptionalRouteValue.Present(null)
        } else {
            values[name]
                ?.singleOrNull()
                ?.decodeRouteComponent()
                ?.let { OptionalRouteValue.Present(it) }
        }
}
