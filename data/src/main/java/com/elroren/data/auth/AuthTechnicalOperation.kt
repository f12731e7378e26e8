/*
 * Lists the auth operations whose technical failures can be reported, each with a fixed snake_case
 * wireValue string.
 */
package com.elroren.data.auth

enum class AuthTechnicalOperation(
    val wireValue: String,
) {
    UserInfoBeforeUnregister("user_info_before_unregister"),
    PassportAccountListNativeSessions("passport_account_list_native_sessions"),
    OneKeyLoginPreload("one_key_login_preload"),
}
