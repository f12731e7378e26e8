// Stand-in for the account seal SDK's page call (com.bytedance.accountseal.methods.JsCall): the parameters a page sent
// with its call; no page bridge is there to carry an answer back, so the answer goes nowhere.
package com.bytedance.accountseal.methods;

import org.json.JSONObject;

public class JsCall {
    public String mParams;

    public void response(JSONObject data) {
    }
}
