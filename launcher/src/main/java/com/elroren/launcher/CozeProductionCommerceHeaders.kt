/*
 * Supplies the campaign base URL and the header maps for campaign and market product requests.
 */
package com.elroren.launcher

internal fun achievementCampaignBaseUrl(environment: CozeProductionEnvironment): String = environment.cozeWebBaseUrl

fun achievementCampaignHeaders(
    webHeadersWithoutOrganization: Map<String, String>,
    additionalHeaders: Map<String, String>,
): Map<String, String> = environmentHeaders(
    webHeadersWithoutOrganization,
    additionalHeaders,
)

/**
 * Any casing of Agw-Js-Conv is dropped first, so the result holds exactly one such key, set to
 * str.
 */
fun marketProductApiHeaders(defaultHeaders: Map<String, String>): Map<String, String> =
    defaultHeaders
        .filterKeys { key -> !key.equals("Agw-Js-Conv", ignoreCase = true) }
        .plus("Agw-Js-Conv" to "str")
