// Stand-in for the face-verification SDK's portrait face screen (not served): a plain screen.
package com.dtf.face.ui;

public class ToygerPortActivity extends ToygerActivity {
}
