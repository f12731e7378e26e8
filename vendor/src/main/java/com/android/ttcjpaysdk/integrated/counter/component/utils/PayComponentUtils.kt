/*
 * Drops the fractional part of an amount string when it holds no nonzero digit: "12.00" and "12."
 * give "12", while "12.50", "12" and "1.2.3" come back unchanged.
 */
package com.android.ttcjpaysdk.integrated.counter.component.utils

object PayComponentUtils {
    fun standardAmount(amount: String): String {
        val tradAmountList = amount.split(".")
        if (tradAmountList.size == 2) {
            val decimal = tradAmountList.last()
            decimal.indices.forEach {
                val char = decimal[it]
                if (char in '1'..'9') {
                    return amount
                }
            }
            return tradAmountList.first()
        }
        return amount
    }
}
