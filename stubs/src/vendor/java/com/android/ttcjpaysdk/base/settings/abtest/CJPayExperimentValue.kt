// Stand-in for the payment SDK's A/B experiment value com.android.ttcjpaysdk.base.settings.abtest
// .CJPayExperimentValue: an experiment key with its value type and default. No experiment service is in the tree,
// so every experiment answers its default (the control group); exposure is not reported.
package com.android.ttcjpaysdk.base.settings.abtest

class CJPayExperimentValue<T>(val key: String, val type: Class<T>, private val defaultValue: T) {
    /** The tag some experiments name besides their key (e.g. promotion_experiment_tag); empty otherwise. */
    var tag: String = ""
        private set

    constructor(key: String, tag: String, type: Class<T>, defaultValue: T) : this(key, type, defaultValue) {
        this.tag = tag
    }

    fun value(isExposure: Boolean): T = defaultValue
}
