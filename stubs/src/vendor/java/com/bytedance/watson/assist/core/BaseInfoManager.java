// Stand-in for the watson assist SDK's info manager base (com.bytedance.watson.assist.core.BaseInfoManager): the
// context a manager reads through (the engine it is given is not kept: no manager reads it).
package com.bytedance.watson.assist.core;

import android.content.Context;

import com.bytedance.watson.assist.api.IAssistStat;

public class BaseInfoManager {
    protected final Context mContext;

    public BaseInfoManager(Context context, IAssistStat assistStat) {
        mContext = context;
    }
}
