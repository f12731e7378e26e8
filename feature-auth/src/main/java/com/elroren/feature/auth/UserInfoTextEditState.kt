/*
 * Result of userInfoTextEditState: whether saving is allowed, any validation error, the trimmed
 * value and the supporting text.
 */
package com.elroren.feature.auth

data class UserInfoTextEditState(
  val canSave: Boolean,
  val validationError: String? = null,
  val saveValue: String,
  val supportingText: String,
  val supportingTextIsError: Boolean,
  val showSavingIndicator: Boolean,
)
