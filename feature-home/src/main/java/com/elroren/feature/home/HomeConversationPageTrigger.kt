/*
 * Asks for the next page once the last visible item is among the final three; for example, with 10
 * items, index 7 triggers it, and an empty list never does.
 */
package com.elroren.feature.home

data class HomeConversationPageTrigger(
  val lastVisibleIndex: Int,
  val totalItems: Int,
) {
  fun shouldLoadMore(): Boolean = totalItems > 0 && lastVisibleIndex >= totalItems - 3
}
