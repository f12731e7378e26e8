/*
 * Names the two authorization views, Decision and DenyNote.
 */
package com.elroren.inputarea

enum class AuthorizationView {
    Decision,
    DenyNote,
}
