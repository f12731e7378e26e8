/*
 * Pairs a header menu action with its label and an optional feature access key that defaults to
 * null.
 */
package com.elroren.feature.chat

import com.elroren.domain.featureaccess.FeatureAccessKey

data class ChatHeaderMenuEntry(
    val action: ChatHeaderMenuAction,
    val label: String,
    val featureKey: FeatureAccessKey? = null
)
