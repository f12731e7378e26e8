// Stand-in for Capacitor's JSArray (com.getcapacitor): the JSONArray that plug-ins hand to the web side.
package com.getcapacitor;

import java.util.Collection;
import org.json.JSONArray;
import org.json.JSONException;

public class JSArray extends JSONArray {

    public JSArray() {
        super();
    }

    public JSArray(String json) throws JSONException {
        super(json);
    }

    public JSArray(Collection<?> values) {
        super(values);
    }
}
