package com.elroren.domain.commerce

fun sanitizeCampaignTrackingPath(
    rawFullUrl: String,
    fallbackPath: String
): String {
    // If both inputs are rejected the result is "unknown", so it is never blank.
    return campaignTrackingPathOrNull(rawFullUrl)
        ?: campaignTrackingPathOrNull(fallbackPath)
        ?: CampaignTrackingUnknownPath
}

// Strips fragment and query; rejects blank values, absolute URLs and paths containing whitespace or control characters.
private fun campaignTrackingPathOrNull(input: String): String? {
    val path = input
        .trim()
        .substringBefore('#')
        .substringBefore('?')
        .trim()

    if (path.isBlank() || path.contains("://")) return null
    if (path.any { it.isWhitespace() || it.isISOControl() }) return null

    // Length is capped only after validation; a 300-character path keeps its first 256 characters.
    return path.take(CampaignTrackingPathMaxLength)
}

private const val CampaignTrackingPathMaxLength = 256
private const val CampaignTrackingUnknownPath = "unknown"
