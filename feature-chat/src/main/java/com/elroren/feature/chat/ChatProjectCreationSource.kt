/*
 * Marks which entry point opened a pending creation; the overlay's confirm branches on it.
 */
package com.elroren.feature.chat

enum class ChatProjectCreationSource {
  Header,
  SelectedMessages,
  InfoCard,
}
