// Stand-in for the face-verification SDK's frame info (not served): the info cache its callers set.
package com.alipay.zoloz.toyger.blob;

public class FaceDataFrameInfo {
    public static String info_cache;
}
