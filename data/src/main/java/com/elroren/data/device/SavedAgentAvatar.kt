package com.elroren.data.device

internal data class SavedAgentAvatar(
    val url: String,
    val previousUrls: Set<String>,
    val savedAtMillis: Long
) {
    /**
     * Picks the avatar URL to show.
     * - Inline data image URLs always yield the saved [url].
     * - Within five minutes of saving, a blank remote URL or one matching [previousUrls]
     *   (ignoring query and fragment) also yields the saved [url].
     * - Otherwise a non-blank remote URL is returned with a revision fragment,
     *   falling back to the saved [url].
     */
    fun resolve(remoteUrl: String?, nowMillis: Long): String? {
        if (remoteUrl != null && remoteUrl.startsWith("data:image/")) {
            return url
        }
        // Query and fragment are stripped only for the previousUrls comparison.
        val normalizedRemote = remoteUrl
            ?.substringBefore('#')
            ?.substringBefore('?')
        // Five-minute window, e.g. saved at 1_000 and now 301_000 is already outside.
        val withinGrace = nowMillis - savedAtMillis < 300_000L
        if (withinGrace && (normalizedRemote.isNullOrBlank() || normalizedRemote in previousUrls)) {
            return url
        }

        // Any existing fragment is replaced and the query kept, e.g. "a.png?v=2#x" saved at 42
        // becomes "a.png?v=2#coze-avatar-revision=42".
        return remoteUrl?.takeIf(String::isNotBlank)?.let { nonBlank ->
            "${nonBlank.substringBefore('#')}#coze-avatar-revision=$savedAtMillis"
        } ?: url
    }
}
