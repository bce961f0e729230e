// Stand-in for the camera SDK's capture screen: the device delivers its frames to onPreviewFrame.
package com.oliveapp.face.livenessdetectionviewsdk.imagecapturer;

import android.app.Fragment;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.oliveapp.face.livenessdetectorsdk.datatype.AccessInfo;
import com.oliveapp.face.livenessdetectorsdk.utilities.algorithms.DetectedRect;

import mafia.R;

public class CaptureImageFragment extends Fragment implements Camera.PreviewCallback {

    public static final String TAG = "CaptureImageFragment";

    private OnImageCapturedEventListener capturedListener;
    private View.OnClickListener clickListener;

    public static CaptureImageFragment newInstance(AccessInfo accessInfo, int captureType) {
        CaptureImageFragment fragment = new CaptureImageFragment();
        Bundle args = new Bundle();
        args.putInt("capture_type", captureType);
        fragment.setArguments(args);
        return fragment;
    }

    public void setArgs(OnImageCapturedEventListener capturedListener, View.OnClickListener clickListener) {
        this.capturedListener = capturedListener;
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        Button cancel = new Button(inflater.getContext());
        cancel.setId(R.id.cancelButton);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(clickListener);
        root.addView(cancel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (capturedListener != null) {
            capturedListener.OnImageCaptured(data, new DetectedRect());
        }
    }
}
