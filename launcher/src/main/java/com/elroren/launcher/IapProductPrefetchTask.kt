/*
 * Kinds of in-app product prefetch, each paired with its string form in wireValue.
 */
package com.elroren.launcher

enum class IapProductPrefetchTask(val wireValue: String) {
    Fixed("fixed_iap"),
    Dynamic("dynamic_iap"),
}
