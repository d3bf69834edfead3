// Stand-in for the face-verification SDK's behaviour-log model (not served): one task entry of the log.
package com.dtf.face.network.model;

public class BisBehavTask {
}
