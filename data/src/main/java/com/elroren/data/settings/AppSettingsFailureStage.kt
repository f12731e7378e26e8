/*
 * Names the stage where a settings failure happened, each with a fixed wire string.
 */
package com.elroren.data.settings

enum class AppSettingsFailureStage(val wireValue: String) {
    ResponseDecode("response_decode"),
    BusinessResponse("business_response")
}
