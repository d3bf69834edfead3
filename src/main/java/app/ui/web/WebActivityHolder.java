/*
 * Popup callback that only holds the web activity and declares no callback methods of its own.
 */
package app.ui.web;

import com.norveza.jsy.pages.web.WebActivity;

public class WebActivityHolder implements com.lxj.xpopup.interfaces.XPopupCallback {
    public final WebActivity activity;

    public WebActivityHolder(WebActivity activity){
         this.activity = activity;
     }
}
