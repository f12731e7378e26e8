/*
 * Returns requireLocalDebugLoginConfig, bound to this LoginRepository, as a plain function that
 * yields an AuthLocalDebugLoginConfig.
 */
package com.elroren.data.auth

import com.elroren.data.auth.debug.AuthLocalDebugLoginConfig

internal fun LoginRepository.requireLocalDebugLoginConfigReference(): () -> AuthLocalDebugLoginConfig {
    return ::requireLocalDebugLoginConfig
}
