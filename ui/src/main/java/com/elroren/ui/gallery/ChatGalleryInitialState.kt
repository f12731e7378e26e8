/*
 * Default starting setup for the chat gallery: the scenario and stage, the overlay, which panels
 * are expanded, header visibility and floating state.
 */
package com.elroren.ui.gallery

data class ChatGalleryInitialState(
    val scenario: ChatGalleryScenario = ChatGalleryScenario.Completed,
    val stage: Int = 0,
    val overlay: ChatGalleryInitialOverlay = ChatGalleryInitialOverlay.None,
    val artifactExpanded: Boolean = false,
    val executionExpanded: Boolean = false,
    val headerVisible: Boolean = true,
    val floatingState: ChatGalleryFloatingState = ChatGalleryFloatingState(),
)
