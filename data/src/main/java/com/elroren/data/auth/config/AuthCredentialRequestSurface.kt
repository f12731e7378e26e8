/*
 * Lists the request surfaces a failure can name, each paired with a fixed string in wireValue.
 */
package com.elroren.data.auth.config

public enum class AuthCredentialRequestSurface(
    val wireValue: String,
) {
    AccountInfo("account_info"),
    AppApi("app_api"),
    AppApiWithoutOrganization("app_api_without_organization"),
    CozeWeb("coze_web"),
    CozeWebWithoutOrganization("coze_web_without_organization"),
}
