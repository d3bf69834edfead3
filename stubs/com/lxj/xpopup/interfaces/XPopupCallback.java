// Stand-in for XPopup's popup callback (XPopup is not served): the callback held in PopupInfo.xPopupCallback.
package com.lxj.xpopup.interfaces;

/**
 * Empty in this stub, unlike XPopup's callback, which declares hooks for showing and dismissing.
 */
public interface XPopupCallback {
}
