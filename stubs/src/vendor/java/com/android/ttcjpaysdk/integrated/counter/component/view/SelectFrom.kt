// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.component.view.SelectFrom: where a pay type
// choice was started from, as the pay view providers and the pay component name it. The source sent to the select
// card is the entry's own name (no file gives the card's values); which sources open the select page is a rule no
// file gives: none does here.
package com.android.ttcjpaysdk.integrated.counter.component.view

enum class SelectFrom {
    DEFAULT, MORE_PROMOTION, RECOMMEND_DY, Confirm;

    val lynxSource: String get() = name

    fun gotoSelectPayTypePage() = false
}
