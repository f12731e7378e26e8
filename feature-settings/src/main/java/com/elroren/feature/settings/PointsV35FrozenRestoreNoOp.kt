package com.elroren.feature.settings

// Default restore handler that never yields a result.
internal object PointsV35FrozenRestoreNoOp : (FrozenCreditRestoreRequest) -> Nothing? {
    /**
     * Always returns null, the only value its Nothing? type allows.
     */
    override fun invoke(request: FrozenCreditRestoreRequest): Nothing? = null
}
