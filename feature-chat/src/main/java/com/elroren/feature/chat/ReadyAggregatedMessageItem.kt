/*
 * Wraps a ChatAggregatedMessageItem as a TemporaryAggregatedMessageItem, carrying that item as its
 * only field.
 */
package com.elroren.feature.chat

internal data class ReadyAggregatedMessageItem(
  val item: ChatAggregatedMessageItem,
) : TemporaryAggregatedMessageItem
