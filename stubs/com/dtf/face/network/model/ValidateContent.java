// Stand-in for the face-verification SDK's validate request model (not served): the fields the presenter fills.
package com.dtf.face.network.model;

public class ValidateContent {
    public String content;
    public String contentSig;
    public String behavLog;
    public String behavLogSig;
    public String bisToken;
}
