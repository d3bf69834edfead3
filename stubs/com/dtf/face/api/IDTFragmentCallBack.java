// Stand-in for the face-verification SDK's screen callback types (not served): the message box
// answer its callers use.
package com.dtf.face.api;

public interface IDTFragmentCallBack {

    interface MessageBoxCallBack {
        void onCancel();

        void onOK();
    }
}
