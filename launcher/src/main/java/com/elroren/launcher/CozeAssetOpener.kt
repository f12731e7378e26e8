/*
 * Hands an asset's file to the runtime file opener when invoked.
 */
package com.elroren.launcher

import com.elroren.feature.settings.AssetDetailData
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.file.CozeFileRef

internal class CozeAssetOpener(
    private val runtime: CozeRuntimeDepend,
    private val asset: AssetDetailData
) {
    suspend operator fun invoke() {
        // The path is built from the asset id, and the name is passed alongside it.
        runtime.file.open(CozeFileRef("tos://asset/${asset.id}", asset.name))
    }
}
