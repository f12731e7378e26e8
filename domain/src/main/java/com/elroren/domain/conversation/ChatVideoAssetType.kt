/*
 * Enum tagging each chat video asset as one of two kinds.
 */
package com.elroren.domain.conversation

enum class ChatVideoAssetType {
  Asset,
  Material,
}
