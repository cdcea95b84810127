/*
 * Declares the abstract camera API that concrete controllers implement, covering preview, focus,
 * zoom, exposure, flash, capture, recording and face detection. Nested value classes carry sizes,
 * capability snapshots, face and focus areas, and choice lists between callers and
 * implementations. Callback interfaces report pictures, shutter events, autofocus results,
 * detected faces and state changes. The base class stores the camera id and supplies fallbacks
 * that subclasses may override: Camera.Parameters constants for default modes, false for metering
 * and smooth-zoom support, and 0 for white-balance temperature and frame and capture times.
 * chooseOption is a shared helper for building ChoiceOptions from a list of supported values.
 */
package five.star.collection.camera.dslr.api;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import java.util.List;

/** Handles interactions with the camera.
 */
public abstract class CameraController {
	/**
	 * Set by the constructor and read back through getCameraId.
	 */
	int cameraId = 0;
	public int displayRotation = 0;

	public static class CameraSize {
		public int width = 0;
		public int height = 0;
		
		public CameraSize(int width, int height) {
			this.width = width;
			this.height = height;
		}

		@Override
		public boolean equals(Object o) {
			// instanceof is false for null and for other types, so both compare unequal without
			// reaching the cast.
			if( !(o instanceof CameraSize) )
				return false;
			CameraSize that = (CameraSize)o;
			return (this.width == that.width && this.height == that.height);
		}

		@Override
		public int hashCode() {
			// Matches equals; 640x480 hashes to 640*31+480 = 20320, though distinct sizes can
			// share a hash.
			return width*31 + height;
		}
	}
	
	/**
	 * Plain holder for capabilities and settings returned by getCameraParameters; lists start
	 * null, and numbers and flags start at zero or false until filled.
	 */
	public static class CameraParameters {
		public boolean smoothZoomSupported = false;
		public int maxZoom = 0;
		public List<Integer> zoomRatios = null;
		public boolean zoomSupported = false;
		public List<CameraSize> supportedPreviewSizes = null;
		public List<CameraSize> supportedPictureSizes = null;
		public List<CameraSize> supportedThumbnailSizes = null;
		public List<String> supportedFlashModes = null;
		public List<String> supportedSceneModes = null;
		public int exposureCompensation = 0;
		public float exposureStep = 0.0f;

		public boolean autoExposureLock = false;
		public boolean videoStabilization = false;
		public boolean faceDetection = false;
		public int previewWidth = 0;
		public int previewHeight = 0;

		public boolean meteringSupported = false;
		public long frameDuration = 0;
		public long exposureTime = 0;
		public int jpegQuality = 0;

		public int maxFocusAreas = 0;

		public float focalLength = 0.0f;

		public boolean smoothZoomRunning = false;
	}
	
	public static class FaceArea {
		public Rect rect = null;
		public int faceWeight = 0;

		public FaceArea(Rect rect, int faceWeight) {
			this.rect = rect;
			this.faceWeight = faceWeight;
		}
	}
	
	public static class FocusArea {
		public int weight = 0;
		public Rect rect = null;

		/**
		 * Package-private, so only code in this package creates focus areas; code outside it gets
		 * them as the array handed to FaceDetectionCallback.
		 */
		FocusArea(int weight, Rect rect) {
			this.weight = weight;
			this.rect = rect;
		}
	}
	
	public static class ChoiceOptions {
		public List<String> supportedValues = null;
		public String currentValue = null;
		
		/**
		 * Keeps the given list itself rather than a copy, so later changes to that list show
		 * through supportedValues.
		 */
		ChoiceOptions(List<String> supportedValues, String currentValue) {
			this.supportedValues = supportedValues;
			this.currentValue = currentValue;
		}
	}

	public CameraController(int cameraId) {
		this.cameraId = cameraId;
	}

	public abstract void release();
	
	public interface PictureCallback {
		void onPictureTaken(byte[] data);
	}
	
	public interface ActionCallback {
		void onAction();
	}

	/** Returns null if there is at most one value; otherwise picks current if supported,
	 *  else initial if supported, else the first value.
	 */
	protected ChoiceOptions chooseOption(List<String> values, String current, String initial) {
		// A null list is handled like an empty one.
		if( values == null || values.size() <= 1 )
			return null;
		// Starting from the first value means the result is always one of the supported values.
		String currentValue = values.get(0);
		// For values [auto, on, off] with current torch and initial off, current is absent, so off
		// is chosen; if initial were absent too, auto at index 0 would stay.
		if( values.contains(current) ) {
			currentValue = current;
		}
		else if( values.contains(initial) ) {
			currentValue = initial;
		}
		return new ChoiceOptions(values, currentValue);
	}
	
	public abstract boolean setFocusDistance(float focus_distance);
	public abstract boolean setZoom(int value);
	public abstract boolean setExposureTime(long exposure_time);
	
	public interface StateCallback {
		void onStateChanged(boolean healthyState);
    }
	public abstract void setStateCallback(StateCallback callback);

	public interface AutoFocusCallback {
		void onAutoFocus(boolean success);
	}
	public abstract void setAutoFocusCallback(AutoFocusCallback callback);

	public interface FaceDetectionCallback {
		void onFaceDetected(FocusArea[] faces);
	}
	public abstract void setFaceDetectionCallback(FaceDetectionCallback callback);

	public abstract void autoFocus();
	public abstract void takePicture(PictureCallback raw, PictureCallback jpeg, ActionCallback shutter);
	public abstract void setDisplayOrientation(int degrees);
	public abstract void startPreview() throws CameraException;
	public abstract void stopPreview();
	public abstract boolean isPreviewing();
	public abstract void setPreviewSize(int width, int height);
	public abstract void setPictureSize(int width, int height);
	public abstract void startPreviewDisplay(SurfaceHolder holder) throws CameraException;
	public abstract void startPreviewTexture(SurfaceTexture texture) throws CameraException;
	public abstract boolean setFocusAreas(List<FaceArea> faces);
	public abstract void setJpegQuality(int quality);
	public abstract void setLocation(Location location);
	public abstract CameraParameters getCameraParameters();
	public abstract void setVideoStabilization(boolean enabled);
	public abstract int getJpegQuality();
	/**
	 * Each lookup is keyed by a setting name; an implementation built on chooseOption returns null
	 * for a setting with fewer than two values.
	 */
	public abstract ChoiceOptions findDefault(String whichSetting);
	public abstract ChoiceOptions findCurrent(String whichSetting);
	public abstract ChoiceOptions findOptions(String whichSetting);
	public abstract ChoiceOptions findSupported(String whichSetting);
	public abstract void setAutoExposureLock(boolean enabled);
	public abstract boolean setPreviewFormat(int format);
	public abstract CameraSize getPreviewSize();
	
	public int getCameraId() {
		return this.cameraId;
	}
	
	public abstract String getFlashMode();
	public abstract void setFlashMode(String value);
	public abstract String getFocusMode();
	public abstract List<int[]> getSupportedPreviewFpsRanges();
	public abstract void setExposureCompensation(int value);
	public abstract int getExposureCompensation();
	public abstract int getPictureFormat();
	public abstract void setPreviewFpsRange(int min, int max);
	public abstract int getMaxFocusAreas();
	public abstract void setFocusMode(String value);

	/**
	 * The base answer is false; only a subclass override can report support.
	 */
	public boolean isMeteringAreaSupported() {
		return false;
	}
	
	public abstract boolean isTakingPhoto();
	public abstract void cancelAutoFocus();
	public abstract String getWhiteBalance();

	public int getWhiteBalanceTemperature() {
		return 0;
	}

	public abstract void reconnect() throws CameraException;

    /**
     * Default modes are returned as android.hardware.Camera.Parameters string constants, the same
     * String form that the flash, focus and white-balance getters return.
     */
    public String getDefaultWhiteBalance() {
        return android.hardware.Camera.Parameters.WHITE_BALANCE_AUTO;
    }

    public String getDefaultColorEffect() {
        return android.hardware.Camera.Parameters.EFFECT_NONE;
    }

    public String getDefaultFlashMode() {
        return android.hardware.Camera.Parameters.FLASH_MODE_AUTO;
    }

	public abstract String getDeviceName();

	public String getDefaultFocusMode() {
        return android.hardware.Camera.Parameters.FOCUS_MODE_AUTO;
    }
    public abstract String getColorEffect();
    public abstract void startFaceDetection();
    public abstract void stopFaceDetection();
    public abstract boolean isZoomSupported();
    public abstract String getSceneMode();

	public abstract void setRotation(int rotation);
	public abstract void enableShutterSound(boolean enabled);

	public abstract boolean isSupportedRaw();

	public abstract void prepareRecording(MediaRecorder recorder);

	public abstract void startRecording(MediaRecorder recorder) throws CameraException;

	public abstract float getExposureCompensationStep();

	public abstract void setSmoothZoom(boolean use_smooth);

	/**
	 * Returns false here; CameraParameters also has smoothZoomSupported and smoothZoomRunning
	 * fields that an implementation can fill separately, and this class does not link the two.
	 */
	public boolean isSmoothZoomSupported() {
		return false;
	}

	public boolean isSmoothZoomRunning() {
		return false;
	}

	public abstract int getMaxZoom();

	public abstract String getIso();

	public abstract long getExposureTime();

	public abstract long getFrameDuration();

	/**
	 * Both timestamps return 0 unless a subclass overrides them.
	 */
	public long getLastFrameTime() {
		return 0;
	}

	public long getLastCaptureTime() {
		return 0;
	}
}
