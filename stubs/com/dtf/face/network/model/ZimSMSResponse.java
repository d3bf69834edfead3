// Stand-in for the face-verification SDK's SMS answer (not served): the envelope fields.
package com.dtf.face.network.model;

public class ZimSMSResponse {
    public int retCode;
    public String retMessage;
    public String retCodeSub;
    public String retMessageSub;

    /** An answer without sub code and message reports its main ones. */
    public void fixParams() {
        if (retCodeSub == null) {
            retCodeSub = String.valueOf(retCode);
        }
        if (retMessageSub == null) {
            retMessageSub = retMessage;
        }
    }
}
