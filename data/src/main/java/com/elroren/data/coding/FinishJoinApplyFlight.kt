/*
 * Finishes a join-apply operation flight by calling its finish method directly.
 */
package com.elroren.data.coding

import com.elroren.domain.coding.CodingProjectOperationFlight

private suspend fun CozeCodingProjectRepository.finishJoinApplyFlight(
    flight: CodingProjectOperationFlight,
) {
    flight.finish()
}
