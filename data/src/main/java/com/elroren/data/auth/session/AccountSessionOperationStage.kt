/*
 * Stages at which an account session operation can fail.
 */
package com.elroren.data.auth.session

enum class AccountSessionOperationStage {
    Cleanup,
    Platform,
}
