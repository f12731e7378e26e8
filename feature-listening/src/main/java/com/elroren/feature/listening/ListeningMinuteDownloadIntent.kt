/*
 * The only download intent: Download carries the domain request to act on.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningMinuteDownloadRequest

internal sealed interface ListeningMinuteDownloadIntent {
    data class Download(val request: ListeningMinuteDownloadRequest) : ListeningMinuteDownloadIntent
}
