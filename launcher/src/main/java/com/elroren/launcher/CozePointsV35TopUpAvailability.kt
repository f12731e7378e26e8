package com.elroren.launcher

/** Whether points can be bought, tied to the account scope it was resolved for. */
internal data class CozePointsV35TopUpAvailability(
    val accountGeneration: Long = -1L,
    val accountContextGeneration: Long = -1L,
    val userId: String = "",
    val organizationId: String = "",
    val resolved: Boolean = false,
    val canBuyPoints: Boolean = false,
)
