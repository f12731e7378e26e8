/*
 * A stateless singleton and the only argument type that the reporter's report method accepts.
 */
package com.elroren.feature.settings

data object ProjectInviteTextShareFailure
