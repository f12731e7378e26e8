/*
 * Holds one share contract for each of the three chat share targets.
 */
package com.elroren.app.navigation

import com.elroren.feature.chat.ChatShareContract

internal data class AndroidChatShareBindings(
    val conversation: ChatShareContract,
    val project: ChatShareContract,
    val video: ChatShareContract,
)
