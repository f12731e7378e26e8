/*
 * Bundles an optional model and ratio with assets, all defaulting to empty.
 */
package com.elroren.domain.conversation

data class ChatVideoOptions(
  val model: String? = null,
  val ratio: String? = null,
  val assets: List<ChatVideoAsset> = emptyList(),
)
