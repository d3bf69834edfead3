/*
 * Empty marker type passed to CameraController.setCallback; it declares no methods.
 */
package face.camera;

public interface CameraCallback {
}
