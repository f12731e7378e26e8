// Stand-in for the watson assist SDK's info manager base (com.bytedance.watson.assist.core.BaseInfoManager): the
// context and engine a manager reads through.
package com.bytedance.watson.assist.core;

import android.content.Context;

import com.bytedance.watson.assist.api.IAssistStat;

public class BaseInfoManager {
    protected final Context mContext;
    protected final IAssistStat mAssistStat;

    public BaseInfoManager(Context context, IAssistStat assistStat) {
        mContext = context;
        mAssistStat = assistStat;
    }
}
