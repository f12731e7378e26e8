// Stand-in for the payment SDK's A/B experiment value com.android.ttcjpaysdk.base.settings.abtest
// .CJPayExperimentValue: an experiment key with its value type and default. No experiment service is in the tree,
// so every experiment answers its default (the control group); exposure is not reported.
package com.android.ttcjpaysdk.base.settings.abtest

class CJPayExperimentValue<T>(val key: String, val type: Class<T>, private val defaultValue: T) {
    /** Some experiments name a tag besides their key (e.g. promotion_experiment_tag); nothing here reads it. */
    constructor(key: String, tag: String, type: Class<T>, defaultValue: T) : this(key, type, defaultValue)

    fun value(isExposure: Boolean): T = defaultValue
}
