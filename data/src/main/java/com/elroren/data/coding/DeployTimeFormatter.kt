/*
 * Exposes formatUtcDeployTime as a String-to-String function value.
 */
package com.elroren.data.coding

internal val deployTimeFormatter: (String) -> String = ::formatUtcDeployTime
