/*
 * Lists where an engine decision came from, each with a string wire value.
 */
package com.elroren.experience

enum class ExperienceDecisionSource(val wireValue: String) {
    DEBUG_OVERRIDE("debug_override"),
    EMERGENCY("emergency"),
    LIBRA_CACHE("libra_cache"),
    LIBRA_REMOTE("libra_remote"),
    DEFAULT("default"),
    PLATFORM_FALLBACK("platform_fallback"),
}
