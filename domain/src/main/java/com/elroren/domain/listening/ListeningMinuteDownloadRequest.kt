/*
 * Describes a request to download a minute's files, restricted to the selected kinds.
 */
package com.elroren.domain.listening

data class ListeningMinuteDownloadRequest(
    val minute: ListeningMinute,
    val agentName: String = "",
    val kinds: Set<ListeningMinuteDownloadKind>
)
