// Stand-in for the face-verification SDK's camera device setting (not served); callers only create and pass it.
package com.dtf.face.config;

public class DeviceSetting {
}
