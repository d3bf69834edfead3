/*
 * Empty type returned by CameraController.getCameraParams; it holds no fields.
 */
package face.camera;

public class CameraParams {
}
