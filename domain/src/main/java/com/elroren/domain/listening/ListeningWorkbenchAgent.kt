/*
 * Pairs a listening agent with a flag marking it as main, which defaults to false.
 */
package com.elroren.domain.listening

data class ListeningWorkbenchAgent(
  val agent: ListeningAgent,
  val isMain: Boolean = false,
)
