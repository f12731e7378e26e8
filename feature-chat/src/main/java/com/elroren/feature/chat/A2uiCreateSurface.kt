/*
 * Flags a surface as listening when either its catalog id or its surface id looks like a listening
 * one.
 */
package com.elroren.feature.chat

data class A2uiCreateSurface(
  val surfaceId: String,
  val catalogId: String?,
) {
  val isListening: Boolean
    get() = catalogId.isLikelyListeningCatalogId() || surfaceId.isLikelyListeningSurfaceId()
}
