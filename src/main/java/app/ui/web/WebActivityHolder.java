package app.ui.web;

import com.norveza.jsy.pages.web.WebActivity;

public class WebActivityHolder implements b.f.b.g.e_2 {
    public final WebActivity activity;

    public WebActivityHolder(WebActivity activity){
         this.activity = activity;
     }
}
