package com.elroren.launcher

private class CozeProductionRouteStorageClose(
    private val controller: StorageExpansionPurchaseHostController,
) : () -> Unit {
    override fun invoke() {
        controller.close()
    }
}
