// Stand-in for the liveness SDK's detection result: the verification package of the frames.
package com.oliveapp.face.livenessdetectorsdk.livenessdetector.datatype;

public class LivenessDetectionFrames {
    public byte[] verificationPackageFull;
}
