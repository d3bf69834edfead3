// Stand-in for XPopup's PopupInfo (XPopup is not served): the options of one popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    /** Back dismisses the popup unless this is false. */
    public Boolean a;
    /** A touch outside the content dismisses the popup unless this is false. */
    public Boolean b;
    /** The window behind is dimmed unless this is false. */
    public Boolean c;
    /** The popup's callback. */
    public XPopupCallback f;
}
