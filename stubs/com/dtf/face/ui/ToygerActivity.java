// Stand-in for the face-verification SDK's face screen (not served): a plain screen.
package com.dtf.face.ui;

import android.app.Activity;

public class ToygerActivity extends Activity {
}
