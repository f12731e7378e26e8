/*
 * Builds the voiceprint uploader. DefaultListeningVoiceprintUploader gets the base URL and a
 * ListeningAuthenticatedMultipartTransport over the network service. Headers, query parameters and
 * the network-allowed check are passed as functions, not values.
 */
package com.elroren.data.listening

import com.elroren.runtime.network.CozeNetworkService

fun createPlatformListeningVoiceprintUploader(
    baseUrl: String,
    defaultHeaders: () -> Map<String, String>,
    defaultQuery: () -> Map<String, String>,
    isNetworkAllowed: () -> Boolean,
    networkService: CozeNetworkService,
): ListeningVoiceprintUploader {
    return DefaultListeningVoiceprintUploader(
        baseUrl = baseUrl,
        transport = ListeningAuthenticatedMultipartTransport(
            networkService = networkService,
            defaultHeaders = defaultHeaders,
            isNetworkAllowed = isNetworkAllowed,
            defaultQuery = defaultQuery,
        ),
    )
}
