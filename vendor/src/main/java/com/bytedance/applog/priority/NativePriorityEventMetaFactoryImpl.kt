/*
 * Wraps another PriorityEventMetaFactory and forwards each interface method to it unchanged,
 * adding flat getters for single fields of its user; @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.bytedance.applog.priority

import androidx.annotation.Keep

@Keep
class NativePriorityEventMetaFactoryImpl(
    val metaInjector: PriorityEventMetaFactory
) : PriorityEventMetaFactory {
    /**
     * Each user getter calls metaInjector.user() again, so if the user is null the numeric getters
     * return 0.
     */
    fun userUserId(): Long {
        return metaInjector.user()?.userId ?: 0
    }

    fun userUid(): Long {
        return metaInjector.user()?.uid ?: 0
    }

    fun userUserIsLogin(): Int {
        return metaInjector.user()?.userIsLogin ?: 0
    }

    fun userUserIsAuth(): Int {
        return metaInjector.user()?.userIsAuth ?: 0
    }

    fun userUserType(): Int {
        return metaInjector.user()?.userType ?: 0
    }

    /**
     * Unlike the numeric getters, this has no default: it returns null when the user or its uuid
     * is null.
     */
    fun userUuid(): String? {
        return metaInjector.user()?.uuid
    }

    override fun eventId(): Long {
        return metaInjector.eventId()
    }

    override fun sentryStainedValue(eventName: String): Int {
        return metaInjector.sentryStainedValue(eventName)
    }

    override fun eventIndex(): Long {
        return metaInjector.eventIndex()
    }

    override fun nt(): Int {
        return metaInjector.nt()
    }

    override fun abSdkVersion(): String? {
        return metaInjector.abSdkVersion()
    }

    override fun user(): PriorityUser? {
        return metaInjector.user()
    }
}
