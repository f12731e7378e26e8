/*
 * Enumerates the two logout capability choices an AnnieX page config can carry.
 */
package com.elroren.web.contract

enum class AnnieXLogoutCapability {
    UserAccount,
    CompleteAccountUnregister,
}
