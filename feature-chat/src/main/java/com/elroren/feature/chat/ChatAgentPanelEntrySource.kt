/*
 * Names four origins an agent panel entry can be tagged with.
 */
package com.elroren.feature.chat

enum class ChatAgentPanelEntrySource {
    TopBarMore,
    EdgeSwipe,
    A2uiCard,
    Hook,
}
