// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.component.view.SelectFrom: where a pay type
// choice was started from, as the pay view providers name it.
package com.android.ttcjpaysdk.integrated.counter.component.view

enum class SelectFrom { DEFAULT, MORE_PROMOTION }
