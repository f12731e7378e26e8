/*
 * Wraps a single user id string in a data class compared by value.
 */
package com.elroren.launcher

data class CozeProductionOnboardingIdentity(val userId: String)
