/*
 * Shared idle defaults for FavoriteRepository streams: version zero and an empty status map.
 */
@file:JvmName("FavoriteRepositoryKt")

package com.elroren.domain.favorite

import kotlinx.coroutines.flow.MutableStateFlow

internal val EmptyFavoriteRefreshVersion = MutableStateFlow(0L)

internal val EmptyFavoriteFileStatuses = MutableStateFlow<Map<String, FavoriteFileStatus>>(emptyMap())
