/*
 * Distinguishes accepting from rejecting a project invite, with exactly two cases.
 */
package com.elroren.feature.home

enum class ProjectInviteOperation {
    Accept,
    Reject,
}
