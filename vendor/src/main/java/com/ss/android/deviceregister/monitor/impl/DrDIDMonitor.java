/*
 * Collects whether did and egdi were loaded locally and written from the server, plus an error
 * message for each of those four steps, and reports them as dr_did_monitor. It keeps the base
 * needReport(), so each report() call sends. It has no clear(), so every value stays until a
 * setter replaces it, and later reports repeat earlier results.
 */
package com.ss.android.deviceregister.monitor.impl;

import com.ss.android.deviceregister.monitor.AbsMonitor;

import org.json.JSONObject;

public class DrDIDMonitor extends AbsMonitor {

    private boolean isFirst = false;

    //============did===========
    private boolean didByLocalLoadResult = false;
    private boolean didByServerWriteResult = false;
    /**
     * Messages start as empty strings so an unset step is still sent. A setter given null makes
     * putOpt leave that key out of the payload.
     */
    private String didErrorMsgByLocal = "";
    private String didErrorMsgByServer = "";

    //============egdi===========
    private boolean egdiByLocalLoadResult = false;
    private boolean egdiByServerWriteResult = false;
    private String egdiErrorMsgByLocal = "";
    private String egdiErrorMsgByServer = "";


    @Override
    public String getEventName() {
        return "dr_did_monitor";
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public void setDidByLocalLoadResult(boolean didByLocalLoadResult) {
        this.didByLocalLoadResult = didByLocalLoadResult;
    }

    public void setDidByServerWriteResult(boolean didByServerWriteResult) {
        this.didByServerWriteResult = didByServerWriteResult;
    }

    public void setEgdiByLocalLoadResult(boolean egdiByLocalLoadResult) {
        this.egdiByLocalLoadResult = egdiByLocalLoadResult;
    }

    public void setEgdiByServerWriteResult(boolean egdiByServerWriteResult) {
        this.egdiByServerWriteResult = egdiByServerWriteResult;
    }

    public void setDidErrorMsgByLocal(String didErrorMsgByLocal) {
        this.didErrorMsgByLocal = didErrorMsgByLocal;
    }

    public void setDidErrorMsgByServer(String didErrorMsgByServer) {
        this.didErrorMsgByServer = didErrorMsgByServer;
    }

    public void setEgdiErrorMsgByLocal(String egdiErrorMsgByLocal) {
        this.egdiErrorMsgByLocal = egdiErrorMsgByLocal;
    }

    public void setEgdiErrorMsgByServer(String egdiErrorMsgByServer) {
        this.egdiErrorMsgByServer = egdiErrorMsgByServer;
    }

    @Override
    public JSONObject getParams() throws Exception {
        JSONObject object = new JSONObject();
        try {
            // The four booleans and four messages map one-to-one onto fixed keys. is_first
            // reflects whatever setFirst last stored, since nothing here resets it.
            object.putOpt("did_by_local_load_result", didByLocalLoadResult);
            object.putOpt("did_by_server_write_result", didByServerWriteResult);
            object.putOpt("egdi_by_local_load_result", egdiByLocalLoadResult);
            object.putOpt("egdi_by_server_write_result", egdiByServerWriteResult);

            object.putOpt("did_error_msg_by_local", didErrorMsgByLocal);
            object.putOpt("did_error_msg_by_server", didErrorMsgByServer);
            object.putOpt("egdi_error_msg_by_local", egdiErrorMsgByLocal);
            object.putOpt("egdi_error_msg_by_server", egdiErrorMsgByServer);

            object.putOpt("is_first", isFirst);
        } catch (Exception e) {

        }
        return object;
    }
}
