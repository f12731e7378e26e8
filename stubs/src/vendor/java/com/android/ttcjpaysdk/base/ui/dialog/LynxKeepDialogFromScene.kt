// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.dialog.LynxKeepDialogFromScene: the scenes a retain
// dialog opens from, those the code names.
package com.android.ttcjpaysdk.base.ui.dialog

enum class LynxKeepDialogFromScene { SMS_VERIFY, FACE_VERIFY, OUTER_FULLSCREEN_COUNTER }
