// Stand-in for the face-verification SDK's OCR result (not served): the recognised name and number.
package com.dtf.face.network.model;

public class OCRInfo {
    public String name;
    public String num;
}
