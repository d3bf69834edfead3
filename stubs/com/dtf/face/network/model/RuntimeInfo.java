// Stand-in for the face-verification SDK's validate request model (not served): the fields the presenter fills.
package com.dtf.face.network.model;

public class RuntimeInfo {
    public String hash;
    public String algVerison;
}
