/*
 * A login result counts as authenticated only when its state exactly matches the LoggedIn string.
 */
@file:JvmName("CozeAuthSessionFlowRepositoryKt")

package com.elroren.data.auth.session

import com.elroren.domain.auth.LoginResult

const val AUTHENTICATED_SESSION_STATE = "LoggedIn"

val LoginResult.establishesAuthenticatedSession: Boolean
    get() = state == AUTHENTICATED_SESSION_STATE
