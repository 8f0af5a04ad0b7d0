/*
 * The fragment's whole view is a SurfaceView, and the camera starts when its surface is created.
 * The CAMERA permission is requested first if needed, and onRequestPermissionsResult resumes the
 * start once it is granted. A BarcodeDetector limited to QR codes feeds a processor on the
 * detector's thread. Guarded by the delivered flag, that processor posts a single callback to the
 * UI thread and drops later frames. Destroying the surface stops the camera, and onDestroyView
 * releases it.
 */
package com.quavodor.school.modules.android_vision.barcodereader;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.quavodor.school.common.MLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview that reads QR codes with the Vision barcode detector and hands the first code it
 * sees to the hosting activity, which implements BarcodeReaderListener.
 */
public class BarcodeReader extends Fragment {

    private static final String TAG = "BarcodeReader";
    /**
     * Matched in onRequestPermissionsResult so that results of other permission requests are
     * ignored.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 2301;

    /**
     * Implemented by the screen that hosts the reader.
     */
    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        /**
         * Called instead of onScanned when a single frame holds two or more codes.
         */
        void onScannedMultiple(List<Barcode> barcodes);

        void onBitmapScanned(SparseArray<Barcode> sparseArray);

        void onScanError(String errorMessage);

        /**
         * Called when the permission request is refused or comes back with no result.
         */
        void onCameraPermissionDenied();
    }

    /**
     * Stays null when the host activity does not implement the interface. Every call below checks
     * for that, so scans and errors then go nowhere.
     */
    private BarcodeReaderListener listener;
    private SurfaceView surfaceView;
    private CameraSource cameraSource;
    private String beepSoundFile;
    /**
     * Set to true on the detector thread at the first delivery and never reset in this class, so
     * one fragment instance reports only one scan.
     */
    private boolean delivered;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that is not a BarcodeReaderListener leaves listener null instead of causing an
        // error here.
        if (context instanceof BarcodeReaderListener) {
            listener = (BarcodeReaderListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The camera needs a surface to draw on, so starting it waits for surfaceCreated rather
        // than happening here.
        surfaceView = new SurfaceView(getActivity());
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Runs each time the surface is created again, for example when the screen
                // returns, and each run builds a new detector and camera source.
                startCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the preview but keeps the source; onDestroyView releases it.
                if (cameraSource != null) {
                    cameraSource.stop();
                }
            }
        });
        return surfaceView;
    }

    public void setBeepSoundFile(String beepSoundFile) {
        this.beepSoundFile = beepSoundFile;
    }

    /**
     * Plays the beep asset set with setBeepSoundFile.
     */
    public void playBeep() {
        // Does nothing when no beep file is set or the fragment is no longer attached.
        if (beepSoundFile == null || getActivity() == null) {
            return;
        }
        try {
            AssetFileDescriptor descriptor = getActivity().getAssets().openFd(beepSoundFile);
            MediaPlayer player = new MediaPlayer();
            // openFd gives a descriptor into the APK, so the offset and length select the asset
            // within it. openFd throws for a compressed asset, and that is caught below. The
            // descriptor may be closed once setDataSource returns.
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Each beep makes its own player and frees it when playback ends.
                    mp.release();
                }
            });
            player.prepare();
            player.start();
        } catch (IOException e) {
            MLog.e(TAG, "no beep: " + e.getMessage());
        }
    }

    private void startCamera() {
        // Without the permission, the method requests it and returns. It runs again from
        // onRequestPermissionsResult if the permission is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
            return;
        }
        // Limited to QR_CODE, so other barcode formats in view are never reported.
        BarcodeDetector detector = new BarcodeDetector.Builder(getActivity()).setBarcodeFormats(Barcode.QR_CODE).build();
        // isOperational is false while the detector's native files are not yet available. The
        // error then goes to the listener and no camera is started.
        if (!detector.isOperational()) {
            if (listener != null) {
                listener.onScanError("Barcode reader is not available on this device");
            }
            return;
        }
        detector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // Skips empty frames, every frame after the first delivery, and any result
                // arriving after the fragment has detached.
                if (barcodes.size() == 0 || delivered || getActivity() == null) {
                    return;
                }
                // Set on the detector thread before posting, so a second frame that arrives before
                // the UI runnable runs is already dropped.
                delivered = true;
                // Detections arrive on the detector's own thread; the listener calls are posted to
                // the main thread so hosts can update views.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread. If the listener is null here, the scan
                        // is lost, because delivered is already true.
                        if (listener == null) {
                            return;
                        }
                        // A single code goes to onScanned. Two or more codes in the same frame go
                        // together to onScannedMultiple, in SparseArray key order.
                        if (barcodes.size() == 1) {
                            listener.onScanned(barcodes.valueAt(0));
                        } else {
                            List<Barcode> list = new ArrayList<Barcode>();
                            for (int i = 0; i < barcodes.size(); i++) {
                                list.add(barcodes.valueAt(i));
                            }
                            listener.onScannedMultiple(list);
                        }
                    }
                });
            }
        });
        // Built only after the permission and detector checks pass. On those early-return paths
        // cameraSource stays null, and the null checks in surfaceDestroyed and onDestroyView cover
        // that.
        cameraSource = new CameraSource.Builder(getActivity(), detector).setAutoFocusEnabled(true).build();
        try {
            cameraSource.start(surfaceView.getHolder());
        } catch (IOException | SecurityException e) {
            if (listener != null) {
                listener.onScanError(e.getMessage());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != CAMERA_PERMISSION_REQUEST) {
            return;
        }
        // An empty grantResults, as after a cancelled request, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else if (listener != null) {
            listener.onCameraPermissionDenied();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cameraSource != null) {
            // Release stops the camera and frees the camera and detector resources. Setting the
            // field to null afterwards makes later null checks skip the released source.
            cameraSource.release();
            cameraSource = null;
        }
    }
}
