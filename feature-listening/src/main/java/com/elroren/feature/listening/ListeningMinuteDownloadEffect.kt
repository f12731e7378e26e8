/*
 * Download outcome events: Completed carries the domain result, and Failed carries nothing about
 * the cause.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningMinuteDownloadResult

internal sealed interface ListeningMinuteDownloadEffect {
    data class Completed(val result: ListeningMinuteDownloadResult) : ListeningMinuteDownloadEffect
    data object Failed : ListeningMinuteDownloadEffect
}
