/*
 * Tests the concrete logic of CameraController on a Mockito mock that calls the real methods and
 * is built through the real constructor with camera id 1, so no subclass has to be written.
 */
package five.star.collection.camera.dslr.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.withSettings;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CameraControllerTest {
    /**
     * useConstructor(1) passes 1 as the constructor argument, which getCameraId returns below.
     */
    private final CameraController camera = mock(CameraController.class,
            withSettings().useConstructor(1).defaultAnswer(CALLS_REAL_METHODS));

    @Test
    public void chooseOptionPrefersCurrentThenInitialThenFirst() {
        List<String> modes = Arrays.asList("auto", "on", "off");

        // A null list, or a list holding a single value, yields null: there is nothing to choose
        // between.
        assertNull(camera.chooseOption(null, "auto", "auto"));
        assertNull(camera.chooseOption(List.of("auto"), "auto", "auto"));
        // "off" is supported, so the current value is kept over the initial "on".
        assertEquals("off", camera.chooseOption(modes, "off", "on").currentValue);
        // "torch" is unsupported, so the choice falls back to the initial "on".
        assertEquals("on", camera.chooseOption(modes, "torch", "on").currentValue);
        // With neither value usable, the first entry, "auto", is chosen and the full list is kept.
        CameraController.ChoiceOptions neither = camera.chooseOption(modes, "torch", null);
        assertEquals("auto", neither.currentValue);
        assertEquals(modes, neither.supportedValues);
    }

    @Test
    public void sizesAreEqualByWidthAndHeight() {
        CameraController.CameraSize fullHd = new CameraController.CameraSize(1920, 1080);

        assertEquals(fullHd, new CameraController.CameraSize(1920, 1080));
        assertEquals(fullHd.hashCode(), new CameraController.CameraSize(1920, 1080).hashCode());
        // Swapping width and height gives an unequal size, so the order of the two fields matters.
        assertNotEquals(fullHd, new CameraController.CameraSize(1080, 1920));
        assertNotEquals(fullHd, null);
    }

    @Test
    public void keepsItsIdAndDefaultModes() {
        assertEquals(1, camera.getCameraId());
        assertEquals("auto", camera.getDefaultWhiteBalance());
        assertEquals("none", camera.getDefaultColorEffect());
        assertEquals("auto", camera.getDefaultFlashMode());
        assertEquals("auto", camera.getDefaultFocusMode());
    }
}
