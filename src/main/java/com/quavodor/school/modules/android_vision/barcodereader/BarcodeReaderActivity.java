/*
 * Hosts a BarcodeReader fragment and turns its callbacks into an activity result for the caller.
 * Single and multiple scans store a string in result and then go through onScanResult, which
 * returns RESULT_OK with a "result" extra when that string is non-empty and RESULT_CANCELED
 * otherwise, finishing the activity either way. A back press takes the same path, so pressing back
 * before any scan cancels, while a denied camera permission finishes with only a toast.
 */
package com.quavodor.school.modules.android_vision.barcodereader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.google.android.gms.vision.barcode.Barcode;
import com.quavodor.school.R;
import com.quavodor.school.application.controller.BaseActivity;

import java.util.List;

/**
 * The type Barcode reader activity.
 */
public class BarcodeReaderActivity extends BaseActivity implements BarcodeReader.BarcodeReaderListener {

    private static final String TAG = "MainActivity";

    /**
     * The constant BARCODE_REQUEST_CODE.
     */
    public final static  int BARCODE_REQUEST_CODE = 10001;

    private BarcodeReader barcodeReader;
    /**
     * Stays null until a scan callback sets it; TextUtils.isEmpty treats null and "" alike, so
     * both lead to cancellation.
     */
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreenMode();
        changeScreenOrientationForTablet10Inch(this);
        setContentView(R.layout.barcode_capture);

        // The cast requires the fragment with id barcode_fragment in the barcode_capture layout to
        // be a BarcodeReader.
        barcodeReader = (BarcodeReader) getSupportFragmentManager().findFragmentById(R.id.barcode_fragment);
        barcodeReader.setBeepSoundFile("beep.mp3");
    }

    @Override
    public void onScannedMultiple(List<Barcode> barcodes) {
        Log.e(TAG, "onScannedMultiple: " + barcodes.size());

        // Joins display values with a trailing separator, e.g. values A and B give "A, B, "; an
        // empty list leaves "" and so cancels.
        String codes = "";
        for (Barcode barcode : barcodes) {
            codes += barcode.displayValue + ", ";
        }

        result = codes;

        onScanResult();
    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {
    }

    @Override
    public void onScanError(String errorMessage) {
    }

    @Override
    public void onCameraPermissionDenied() {
        Toast.makeText(getApplicationContext(), "Camera permission denied!", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onScanned(Barcode barcode) {
        Log.e(TAG, "onScanned: " + barcode.displayValue);

        // The beep and a 140 ms vibration are given before the result is returned and the activity
        // finishes.
        barcodeReader.playBeep();

        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(140);

        result = barcode.displayValue;

        onScanResult();
    }

    private void onScanResult() {
        if (!TextUtils.isEmpty(result)) {
            onScanSuccess();
        } else {
            onScanFailure();
        }
    }

    private void onScanSuccess() {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onScanFailure() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Super is not called; onScanResult finishes the activity itself, returning whatever value
        // is stored.
        onScanResult();
    }

    /**
     * The interface Qr code delimiters.
     */
    public interface QrCodeDelimiters {
        /**
         * The constant PASSWORD.
         */
        String PASSWORD = "password:";
    }
}
