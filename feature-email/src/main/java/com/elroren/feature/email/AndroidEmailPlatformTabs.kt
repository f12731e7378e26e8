package com.elroren.feature.email

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Fills a platform tab row with the first [tabCount] email tabs, [tabSpacing] px apart. The
 * selected tab is drawn bold in the indicator colour; tapping another tab reports it through
 * [onTabSelected]. Returns Unit, the result [EmailTabsBinder] passes back.
 */
fun bindTabRow(
    tabTextColor: Int,
    tabIndicatorColor: Int,
    tabTextSize: Float,
    tabPadding: Int,
    emailTab: EmailTab,
    tabCount: Int,
    tabSpacing: Float,
    onTabSelected: (EmailTab) -> Unit,
    tabRow: LinearLayout,
): Any {
    tabRow.removeAllViews()
    tabRow.orientation = LinearLayout.HORIZONTAL
    EmailTab.entries.take(tabCount).forEachIndexed { index, tab ->
        val selected = tab == emailTab
        val label = TextView(tabRow.context).apply {
            text = tab.label
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize)
            setTextColor(if (selected) tabIndicatorColor else tabTextColor)
            typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            setPadding(tabPadding, tabPadding, tabPadding, tabPadding)
            setOnClickListener { if (!selected) onTabSelected(tab) }
        }
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )
        if (index > 0) params.marginStart = tabSpacing.toInt()
        tabRow.addView(label, params)
    }
    return Unit
}
