/*
 * Builds the state of a profile text editor from the current input. The trimmed value must differ
 * from the trimmed initial value before it can be saved. It is then checked for length and, for
 * user names, for letters, digits and underscores. A non-blank error text replaces the help text.
 */
package com.elroren.feature.auth

private val UserInfoUserNamePattern = Regex("^[A-Za-z0-9_]+$")

fun userInfoTextEditState(
  title: String,
  field: ProfileEditTarget,
  value: String,
  initialValue: String,
  minLength: Int,
  maxLength: Int,
  saving: Boolean,
  helpText: String = "",
  errorText: String = "",
): UserInfoTextEditState {
  val saveValue = value.trim()
  val canSave = saveValue.isNotBlank() && saveValue != initialValue.trim() && !saving
  val label = title.removePrefix("编辑")
  // Validation runs only when saving is allowed, so a blank or unchanged value shows no error
  // message.
  val validationError =
    if (!canSave) {
      null
    } else if (saveValue.length !in minLength..maxLength) {
      "${label}长度必须在$minLength-${maxLength}个字符之间"
    } else if (field == ProfileEditTarget.UserName && !saveValue.matches(UserInfoUserNamePattern)) {
      "用户名只能包含字母、数字和下划线"
    } else {
      null
    }
  val trimmedError = errorText.trim()
  return UserInfoTextEditState(
    canSave = canSave,
    validationError = validationError,
    saveValue = saveValue,
    supportingText = trimmedError.ifBlank { helpText },
    supportingTextIsError = trimmedError.isNotBlank(),
    showSavingIndicator = saving,
  )
}
