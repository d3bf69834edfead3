// Stand-in for XPopup's popup callback (XPopup is not served): the callback held in PopupInfo.f.
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
}
