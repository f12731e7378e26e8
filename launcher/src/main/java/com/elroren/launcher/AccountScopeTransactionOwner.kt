/*
 * Marker type; which instance holds the transactional switch is decided by identity.
 */
package com.elroren.launcher

internal interface AccountScopeTransactionOwner
