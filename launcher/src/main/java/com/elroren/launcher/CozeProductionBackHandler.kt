package com.elroren.launcher

interface CozeProductionBackHandler {
    /**
     * CozeProductionBackBridge returns this result unchanged.
     */
    fun onBack(): Boolean
}
