/*
 * Holds chat feature access status; defaults mean access control off, so everything shows.
 */
package com.elroren.feature.chat

import com.elroren.domain.featureaccess.FeatureAccessKey

data class ChatFeatureAccessState(
    val enabled: Boolean = false,
    val loading: Boolean = false,
    val error: Boolean = false,
    val invisibleFeatureKeys: Set<FeatureAccessKey> = emptySet()
)
