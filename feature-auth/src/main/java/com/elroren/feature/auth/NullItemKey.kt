package com.elroren.feature.auth

// Default content type: no item declares one.
internal object NullItemKey : Function1<Any?, Any?> {
    /**
     * Every item maps to null, so all rows share one content type.
     */
    override fun invoke(@Suppress("UnusedVariable") item: Any?): Any? {
        return null
    }

}
