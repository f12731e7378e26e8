/*
 * A loading dialog that cannot be cancelled and does not dim the screen behind it. Its text
 * loading view is started and stopped together with the dialog's own show and hide calls.
 */
package com.android.ttcjpaysdk.base.ui.dialog;

import android.content.Context;

import com.android.ttcjpaysdk.base.ui.R;
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView;

public class CJPayLoadingDialog extends CJPayFadeAnimationDialog {
    CJPayTextLoadingView cjPayTextLoadingView;

    public CJPayLoadingDialog(Context context) {
        super(context, R.style.CJ_Pay_Dialog_With_Layer, false);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.cj_pay_loading_dialog);
        cjPayTextLoadingView = (CJPayTextLoadingView) findViewById(R.id.cj_pay_loading_view);
        // A dim amount of 0 leaves the window behind undarkened. With both cancel flags off,
        // neither an outside touch nor the back key closes the dialog, so only code can close it.
        getWindow().setDimAmount(0f);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void hide() {
        super.hide();
        cjPayTextLoadingView.hide();
    }

    @Override
    public void show() {
        super.show();
        cjPayTextLoadingView.show();
    }
}
