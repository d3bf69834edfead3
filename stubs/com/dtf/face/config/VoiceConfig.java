// Stand-in for the face-verification SDK's voice config (not served); callers only pass it on.
package com.dtf.face.config;

public class VoiceConfig {
}
