// Stand-in for the face-verification SDK's validate request model (not served): the fields the presenter fills.
package com.dtf.face.network.model;

public class BlobElem {
    public String type;
    public String subType;
    public int idx;
    public String version;
    public String content;
    public FaceInfo[] faceInfos;
}
