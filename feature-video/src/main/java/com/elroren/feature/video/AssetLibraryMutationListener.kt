/*
 * Wraps the data source as a plain function value, so invoking it with an asset detail mutation
 * forwards that mutation to onMutation.
 */
package com.elroren.feature.video

import com.elroren.inputarea.AssetDetailMutation
import com.elroren.inputarea.MutationAwareAssetLibraryDataSource

internal class AssetLibraryMutationListener(
    private val dataSource: MutationAwareAssetLibraryDataSource,
) : (AssetDetailMutation) -> Unit {
    override fun invoke(mutation: AssetDetailMutation) = dataSource.onMutation(mutation)
}
