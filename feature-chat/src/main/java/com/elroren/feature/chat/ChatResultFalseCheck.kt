/*
 * Check that ignores its string argument and succeeds with false.
 */
package com.elroren.feature.chat

internal val chatResultFalseCheck: suspend (String) -> Result<Boolean> = { Result.success(false) }
