package com.elroren.platform.android.account

/**
 * A password login the account SDK refused. code is the SDK's response code when it gave a non-zero
 * one, otherwise the callback's error code.
 */
class PassportPasswordLoginException(
    val code: String,
    message: String,
) : Exception(message)
