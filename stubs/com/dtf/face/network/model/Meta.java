// Stand-in for the face-verification SDK's validate request model (not served): the fields the presenter fills.
package com.dtf.face.network.model;

import java.util.HashMap;

public class Meta {
    public int serialize;
    public String type;
    public Score score;
    public HashMap<String, Object> collectInfo;
}
