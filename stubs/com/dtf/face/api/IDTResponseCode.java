// Stand-in for the face-verification SDK's response codes (not served): the one its callers use.
package com.dtf.face.api;

public interface IDTResponseCode {
    String ZIM_NET_INIT_SUCCESS = "INIT_SUCCESS";
    String ZIM_VALIDATE_SUCCESS = "VERIFY_PASSED";
}
