/*
 * Implements InputAreaModelEventPayload with a nullable model; withModel returns a copy with the
 * given model set.
 */
package com.elroren.inputarea

data class AssetLibraryOpenPayload(
  override val model: InputAreaModel? = null,
) : InputAreaModelEventPayload {
  override fun withModel(model: InputAreaModel): AssetLibraryOpenPayload = copy(model = model)
}
