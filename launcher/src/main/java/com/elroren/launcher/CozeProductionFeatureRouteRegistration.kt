/*
 * Ties a feature id to rules for matching path strings.
 */
package com.elroren.launcher

data class CozeProductionFeatureRouteRegistration(
    val featureId: String,
    val exactPaths: Set<String> = emptySet(),
    val prefixes: List<String> = emptyList(),
    val additionalMatcher: (String) -> Boolean = { false },
) {
    // True on an exact entry, any prefix, or additionalMatcher. With all defaults, nothing
    // matches.
    fun matches(path: String): Boolean = path in exactPaths || prefixes.any(path::startsWith) || additionalMatcher(path)
}
