// Stand-in for the log middleware's header hook (com.service.middleware.applog.IHeaderCustomTimelyCallback): lets the
// host refresh its own fields in a report header just before it is sent.
package com.service.middleware.applog;

import org.json.JSONObject;

public interface IHeaderCustomTimelyCallback {
    void updateHeader(JSONObject header);
}
