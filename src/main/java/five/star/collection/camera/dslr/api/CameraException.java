package five.star.collection.camera.dslr.api;

/** Thrown when the camera can't be opened, previewed or recorded from.
 */
public class CameraException extends Exception {
}
