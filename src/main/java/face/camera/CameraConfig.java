/*
 * Holds one mutable, static default size, initially 800.
 */
package face.camera;

public class CameraConfig {
    public static int defaultSize = 800;
}
