// Stand-in for the camera SDK's capture listener (a device SDK not served here).
package com.oliveapp.face.livenessdetectionviewsdk.imagecapturer;

import com.oliveapp.face.livenessdetectorsdk.utilities.algorithms.DetectedRect;

public interface OnImageCapturedEventListener {

    void OnImageCaptured(byte[] imageData, DetectedRect detectedRect);
}
