// Stand-in for XPopup's list selection listener (XPopup is not served); the method keeps the name
// its caller implements.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void handlePermissionResult(int position, String text);
}
