/*
 * Declares three bare constants, SystemDefault, LegacyMicroMessenger and CozeAnnieX, with no other
 * members.
 */
package com.elroren.web.policy

enum class WebUserAgentProfile {
    SystemDefault,
    LegacyMicroMessenger,
    CozeAnnieX,
}
