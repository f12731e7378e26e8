// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.component.view.SelectFrom: where a pay type
// choice was started from. Its callers here only hold it, so it names no values.
package com.android.ttcjpaysdk.integrated.counter.component.view

enum class SelectFrom
