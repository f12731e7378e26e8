/*
 * Reports the file names that were saved and any requested kinds that failed.
 */
package com.elroren.domain.listening

data class ListeningMinuteDownloadResult(
    val savedFileNames: List<String>,
    val failedKinds: Set<ListeningMinuteDownloadKind> = emptySet()
)
