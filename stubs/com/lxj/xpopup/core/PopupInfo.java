// Stand-in for XPopup's PopupInfo (XPopup is not served): the options of one popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    /** Back dismisses the popup unless this is false. */
    public Boolean isDismissOnBackPressed;
    /** A touch outside the content dismisses the popup unless this is false. */
    public Boolean isDismissOnTouchOutside;
    /** The window behind is dimmed unless this is false. */
    public Boolean hasShadowBg;
    /** The popup's callback. */
    public XPopupCallback xPopupCallback;
}
