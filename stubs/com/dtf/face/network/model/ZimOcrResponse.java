// Stand-in for the face-verification SDK's OCR answer (not served): the envelope fields and the
// recognised info as a JSON text.
package com.dtf.face.network.model;

public class ZimOcrResponse {
    public String retCode;
    public String retMessage;
    public String retCodeSub;
    public String retMessageSub;
    public String ocrInfo;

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
