/*
 * Stages at which a failure can be recorded, each with a wire string.
 */
package com.elroren.data.settings

enum class ContentPreferenceSseFailurePhase(val wireValue: String) {
    Transform("transform"),
    BusinessResponse("business_response")
}
