/*
 * Parses a sign create response, puts a list with the id the wrapper looks up inside a root
 * layout, and lets initData fill rows and report the default through the listener. It then taps
 * the fold row and a newly shown row, and records listener events in order.
 */
package com.android.ttcjpaysdk.integrated.sign.counter.wrapper

import android.widget.LinearLayout
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.integrated.sign.counter.R
import com.android.ttcjpaysdk.integrated.sign.counter.data.SignCreateResponse
import com.android.ttcjpaysdk.integrated.sign.counter.data.SignMethodInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The sign counter's pay types: listed in the response's order, a signed default is not chosen (the first available
 * unsigned one is), a signed one cannot be chosen, the list folds to show_num rows until "more" is tapped, and a tap
 * chooses that row alone.
 */
@RunWith(RobolectricTestRunner::class)
class SignMethodWrapperTest {
    @Test
    fun choosesAnAvailableUnsignedPayTypeAndFolds() {
        // Sorted a, b, c, d, x: a has status 0, b is the signed default, x has no item. So a and b
        // are skipped as default and C is chosen, with show_num 2 folding the list.
        val response = CJPayJsonParser.fromJson(JSONObject("""{"data":{"show_num":2,"default_ptcode":"b",
            "sorted_ptcodes":["a","b","c","d","x"],"paytype_items":[
            {"ptcode":"d","title":"D","status":1},{"ptcode":"c","title":"C","status":1},
            {"ptcode":"b","title":"B","status":1,"sign_status":1},{"ptcode":"a","title":"A","status":0}]}}"""),
            SignCreateResponse::class.java)
        // The wrapper finds its list under the root by this id.
        val list = LinearLayout(RuntimeEnvironment.getApplication()).apply { id = R.id.cj_pay_sign_list }
        val root = LinearLayout(list.context).apply { addView(list) }
        val events = mutableListOf<String>()
        SignMethodWrapper(root).initData(response, object : SignMethodWrapper.OnSignMethodListener {
            override fun onSelectMethod(signMethodInfo: SignMethodInfo?) { events += "select ${signMethodInfo?.title}" }
            override fun onDefaultMethod(signMethodInfo: SignMethodInfo?) { events += "default ${signMethodInfo?.title}" }
            // Returning false lets row taps be handled.
            override fun isUnClick() = false
        })
        assertEquals(listOf("default C"), events)
        // Two folded rows (A and B) plus the "more" row.
        assertEquals(3, list.childCount)
        // Row 1 is the signed B, whose checkbox is disabled.
        assertFalse(list.getChildAt(1).requireViewById<CJPayCircleCheckBox>(R.id.cj_pay_payment_method_checkbox).isEnabled)

        // Row 2 is "more".
        list.getChildAt(2).performClick()
        // Rows a to d are all shown now; x is not, as it has no matching item.
        assertEquals(4, list.childCount)
        list.getChildAt(3).performClick()
        assertEquals(listOf("default C", "select D"), events)
        val checked = (0 until 4).map { list.getChildAt(it).requireViewById<CJPayCircleCheckBox>(R.id.cj_pay_payment_method_checkbox).isChecked }
        // Only D is checked, and C, the default, lost its check.
        assertEquals(listOf(false, false, false, true), checked)
    }
}
