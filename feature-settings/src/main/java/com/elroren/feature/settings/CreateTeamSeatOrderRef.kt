/*
 * Wraps the repository's order call as a suspend (Int, Boolean) function value, forwarding the
 * seat count and auto-renew flag.
 */
package com.elroren.feature.settings

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.TeamSeatOrderResult

internal class CreateTeamSeatOrderRef(
    private val receiver: CommerceRepository,
) : suspend (Int, Boolean) -> Result<TeamSeatOrderResult> {
    /**
     * Returns the repository's Result as is, with no added handling.
     */
    override suspend operator fun invoke(
        seatCount: Int,
        autoRenew: Boolean,
    ): Result<TeamSeatOrderResult> = receiver.createTeamSeatOrder(seatCount = seatCount, enableAutoRenew = autoRenew)
}
