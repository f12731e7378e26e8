/*
 * Wraps a CozePointsV35TopUpOwner as a plain function, so calling it with a request returns
 * owner.open's result unchanged.
 */
package com.elroren.launcher

import com.elroren.feature.settings.PointsV35TopUpRequest

private class CozePointsV35TopUpOpener(
    private val owner: CozePointsV35TopUpOwner,
) : (PointsV35TopUpRequest) -> CozePointsV35TopUpOpenResult {
    override fun invoke(request: PointsV35TopUpRequest): CozePointsV35TopUpOpenResult =
        owner.open(request)
}
