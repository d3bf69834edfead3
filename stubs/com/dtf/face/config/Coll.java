// Stand-in for the face-verification SDK's capture ("coll") config (not served).
package com.dtf.face.config;

public class Coll {
    /** 1 when the raw protocol may be logged. */
    public Integer uploadProtocol;
    /** The capture time limit in seconds. */
    public int time;
    /** How many retries the capture allows. */
    public int retry;
}
