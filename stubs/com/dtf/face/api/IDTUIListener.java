// Stand-in for the face-verification SDK's UI customisation listener (not served); callers only
// pass it on.
package com.dtf.face.api;

public interface IDTUIListener {
}
