// Stand-in for the face-verification SDK's wish (spoken check) config (not served).
package com.dtf.face.config;

import java.util.List;

public class WishConfig {
    public List<WishContent> wishContent;

    public static class WishContent {
        /** readMode, qaMode, codeMode or registerMode. */
        public String recognizeType;
        public List<String> content;
    }
}
