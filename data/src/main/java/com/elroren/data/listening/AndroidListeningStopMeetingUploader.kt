/*
 * Builds the stop-meeting uploader. DefaultListeningStopMeetingUploader gets the base URL and a
 * ListeningAuthenticatedMultipartTransport over the network service. Headers, query parameters and
 * the network-allowed check are passed as functions rather than fixed values.
 */
package com.elroren.data.listening

import com.elroren.runtime.network.CozeNetworkService

fun createPlatformListeningStopMeetingUploader(
    baseUrl: String,
    defaultHeaders: () -> Map<String, String>,
    defaultQuery: () -> Map<String, String>,
    isNetworkAllowed: () -> Boolean,
    networkService: CozeNetworkService,
): ListeningStopMeetingUploader {
    return DefaultListeningStopMeetingUploader(
        baseUrl = baseUrl,
        transport = ListeningAuthenticatedMultipartTransport(
            networkService = networkService,
            defaultHeaders = defaultHeaders,
            isNetworkAllowed = isNetworkAllowed,
            defaultQuery = defaultQuery,
        ),
    )
}
