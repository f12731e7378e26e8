/*
 * Screen state for one minute: loading flag, loaded minute, error text.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningMinute

data class ListeningMinuteUiState(
    val loading: Boolean = true,
    val minute: ListeningMinute? = null,
    val errorMessage: String? = null,
)
