/*
 * Holds the authorized-folders screen state. It starts in Loading with empty page data, no error,
 * no change in flight and the cache flag clear.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AuthorizedFoldersPageData
import kotlin.collections.emptyList

data class AuthorizedFoldersUiState(
    val sessionId: String? = null,
    val loadStatus: AuthorizedFoldersLoadStatus = AuthorizedFoldersLoadStatus.Loading,
    val errorText: String? = null,
    val loadError: Throwable? = null,
    val pageData: AuthorizedFoldersPageData = AuthorizedFoldersPageData(emptyList()),
    val mutationInFlight: Boolean = false,
    val cacheDirty: Boolean = false,
)
