/*
 * Binds a surface creation to its matching data-model update as one value.
 */
package com.elroren.feature.chat

data class A2uiMinutePair(
  val create: A2uiCreateSurface,
  val update: A2uiUpdateDataModel,
)
