/*
 * Cancellation carrying the purchase result, so whoever catches it can still read it.
 */
package com.elroren.feature.settings

import java.util.concurrent.CancellationException

internal class TeamSeatPurchaseUserCancellation(
    val result: TeamSeatPurchaseResult,
) : CancellationException("Team seat purchase cancelled by user")
