// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.TypeItems: one pay type item of the pay
// component (its ptcode, icon, title and mark and, for the platform's own pay type, its item info). A Java bean, so both
// callers' forms hold: the pay component sets the item info from a parse that may give none; the discount utils read it.
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import org.json.JSONObject;

public class TypeItems implements CJPayObject {
    public String ptcode = "";

    public String icon_url = "";

    public PayTypeItemInfo paytype_item = new PayTypeItemInfo();

    public String title = "";

    public String mark = "";

    public JSONObject paytype_item_info;
}
