package com.elroren.inputarea

/**
 * A selectable model in the model list.
 */
data class ModelOption(
  /** Identifier of the model. */
  val id: String,
  /** Display name. */
  val name: String,
  /** Version label. */
  val version: String = "",
  /** Description of the model. */
  val description: String = "",
  /** Whether the model is gated. */
  val locked: Boolean = false,
  /** Optional remote icon URL. */
  val iconUrl: String? = null,
  /** Privilege level required to use the model; `null` means ungated. */
  val requiredLevel: Int? = null,
  /** Whether the model is marked as newly added. */
  val newArrivals: Boolean = false,
  /** Flag used when sorting the default model. */
  val defaultModelSort: Boolean = false,
  )
