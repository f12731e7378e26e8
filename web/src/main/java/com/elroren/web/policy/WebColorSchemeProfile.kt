/*
 * Declares two bare constants, FollowApp and LightOnly, with no fields or methods.
 */
package com.elroren.web.policy

enum class WebColorSchemeProfile {
    FollowApp,
    LightOnly,
}
