// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView: a RecyclerView whose
// header and footer views the header-and-footer adapter holds as FixedViewInfo.
package com.android.ttcjpaysdk.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ExtendRecyclerView extends RecyclerView {
    public static class FixedViewInfo {
        public View view;

        public FixedViewInfo(View view) {
            this.view = view;
        }
    }

    public ExtendRecyclerView(Context context) {
        super(context);
    }

    public ExtendRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
