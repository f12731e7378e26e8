/*
 * Turns voiceprint screen arguments into a route string and back. Defaults are left out when
 * building, and parsing falls back to them for absent keys.
 */
package com.elroren.feature.listening

data class ListeningVoiceprintRouteArgs(
    val entryMode: ListeningVoiceprintEntryMode = ListeningVoiceprintEntryMode.Settings,
    val autoBeginEnroll: Boolean = false,
    val resumeListeningAfterEnroll: Boolean = false,
)

/**
 * "listening/voiceprints" with the arguments that differ from the defaults as query parameters
 * (entry_mode, auto_begin_enroll, resume_listening); the plain settings entry has none.
 */
fun listeningVoiceprintRoute(args: ListeningVoiceprintRouteArgs = ListeningVoiceprintRouteArgs()): String {
    val query = buildList {
        if (args.entryMode != ListeningVoiceprintEntryMode.Settings) add("entry_mode=${args.entryMode.routeValue}")
        if (args.autoBeginEnroll) add("auto_begin_enroll=true")
        if (args.resumeListeningAfterEnroll) add("resume_listening=true")
    }
    /**
     * For example, Settings with only autoBeginEnroll true gives
     * "listening/voiceprints?auto_begin_enroll=true".
     */
    return if (query.isEmpty()) "listening/voiceprints" else "listening/voiceprints?" + query.joinToString("&")
}

/** Reads a route built by [listeningVoiceprintRoute]; another path or an unknown value gives null. */
fun parseListeningVoiceprintRoute(route: String): ListeningVoiceprintRouteArgs? {
    if (route.routePath() != "listening/voiceprints") return null
    // A null from the query reader rejects the whole route.
    val parameters = route.routeQueryParameters() ?: return null
    // Unknown keys make the route invalid rather than being ignored.
    if (!parameters.keys.all { it in setOf("entry_mode", "auto_begin_enroll", "resume_listening") }) return null
    // An absent entry_mode means Settings, while a value that matches no routeValue returns null
    // from the whole function.
    val entryMode = parameters["entry_mode"]?.let { value ->
        ListeningVoiceprintEntryMode.entries.firstOrNull { it.routeValue == value } ?: return null
    } ?: ListeningVoiceprintEntryMode.Settings
    // Absent or "false" gives false and "true" gives true. Anything else, such as "1", gives null,
    // which rejects the route below.
    fun flag(key: String): Boolean? = when (parameters[key]) {
        null, "false" -> false
        "true" -> true
        else -> null
    }
    return ListeningVoiceprintRouteArgs(
        entryMode = entryMode,
        autoBeginEnroll = flag("auto_begin_enroll") ?: return null,
        resumeListeningAfterEnroll = flag("resume_listening") ?: return null,
    )
}
