// Stand-in for the face-verification SDK's init answer (not served): the envelope fields, the
// protocol, the ext params and the wish config, each a JSON text.
package com.dtf.face.network.model;

public class ZimInitResponse {
    public String retCode;
    public String retMessage;
    public String retCodeSub;
    public String retMessageSub;
    public String protocol;
    public String extParams;
    public String wishControlBiz;

    /** An answer without sub code and message reports its main ones. */
    public void fixParams() {
        if (retCodeSub == null) {
            retCodeSub = retCode;
        }
        if (retMessageSub == null) {
            retMessageSub = retMessage;
        }
    }
}
