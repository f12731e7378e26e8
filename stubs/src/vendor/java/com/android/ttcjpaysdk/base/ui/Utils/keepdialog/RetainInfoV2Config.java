// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.Utils.keepdialog.RetainInfoV2Config: a v2 retain
// dialog's setup, with what its dialogs and tracking read: the scene it was opened from, the host's extra data, the
// dialogs' event handlers, the retain info, show style and default-only switch, and the pay type's and superimposed
// voucher offers. Each gives back what it was given (nothing: null, 0, false); no file hands in the retain info or the
// two offers, so those are none. Java, as its callers read the handlers both through the getter and as a property.
package com.android.ttcjpaysdk.base.ui.Utils.keepdialog;

import android.app.Dialog;
import com.android.ttcjpaysdk.base.ui.data.VoucherRetainInfo;
import com.android.ttcjpaysdk.base.ui.dialog.LynxDialogEvent;
import com.android.ttcjpaysdk.base.ui.dialog.LynxKeepDialogFromScene;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import org.json.JSONObject;

public class RetainInfoV2Config {
    public LynxKeepDialogFromScene fromScene;
    public JSONObject extraData;
    public int retainShowStyle;
    public boolean showDefaultKeepDialogOnly;

    private Map<LynxDialogEvent, Function2<Dialog, JSONObject, Unit>> eventHandlerMap;

    public Map<LynxDialogEvent, Function2<Dialog, JSONObject, Unit>> getEventHandlerMap() {
        return eventHandlerMap;
    }

    public void setEventHandlerMap(Map<LynxDialogEvent, Function2<Dialog, JSONObject, Unit>> eventHandlerMap) {
        this.eventHandlerMap = eventHandlerMap;
    }

    public JSONObject getRetainInfoV2() {
        return null;
    }

    public VoucherRetainInfo getSelectedPayTypeVoucherInfo() {
        return null;
    }

    public VoucherRetainInfo getSuperimposedRetainInfo() {
        return null;
    }
}
