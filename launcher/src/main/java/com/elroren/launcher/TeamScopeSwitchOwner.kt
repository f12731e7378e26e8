/*
 * Declares a class that implements AccountScopeTransactionOwner and adds no members of its own.
 */
package com.elroren.launcher

class TeamScopeSwitchOwner : AccountScopeTransactionOwner
