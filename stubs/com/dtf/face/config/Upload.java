// Stand-in for the face-verification SDK's upload config (not served): the photinus switches.
package com.dtf.face.config;

public class Upload {
    public boolean photinusVideo;
    public String photinusType;
    public boolean enableSmoothTransition;
}
