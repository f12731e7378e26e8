/*
 * Composition local for the requester; reading it where no value is provided throws
 * IllegalStateException.
 */
@file:JvmName("CozePermissionRequesterKt")

package com.elroren.ui.permission

import androidx.compose.runtime.staticCompositionLocalOf

val LocalCozePermissionRequester = staticCompositionLocalOf<CozePermissionRequester> {
    error("Coze permission requester is not provided")
}
