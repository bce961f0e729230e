// Stand-in for the camera SDK's detected-region type (a device SDK not served here).
package com.oliveapp.face.livenessdetectorsdk.utilities.algorithms;

public class DetectedRect {
}
