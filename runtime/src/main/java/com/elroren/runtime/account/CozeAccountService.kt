/*
 * Combines session reading, sign-in and account mutation into one service interface.
 */
package com.elroren.runtime.account

interface CozeAccountService : CozeAccountSessionReader, CozeAccountAuthenticator, CozeAccountMutator
