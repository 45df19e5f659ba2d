// Stand-in for BGA QRCode 1.3 QRCodeView: no camera; while spotting it reports the code handed to simulateScan(String) to its delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean spotting;
    private String pendingCode;

    public QRCodeView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Stands for a code in front of the camera: reported (once, on the main looper) when spotting is or becomes on. */
    public void simulateScan(String code) {
        pendingCode = code;
        deliver();
    }

    private void deliver() {
        if (!spotting || pendingCode == null || delegate == null) return;
        final String code = pendingCode;
        pendingCode = null;
        spotting = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) delegate.onScanQRCodeSuccess(code);
            }
        });
    }

    public void setDelegate(Delegate delegate) { this.delegate = delegate; }
    public ScanBoxView getScanBoxView() { return scanBoxView; }
    /**
     * Opens no camera in this stub, unlike the library, which opens the device camera here.
     */
    public void startCamera() { }
    public void stopCamera() { stopSpot(); }

    public void startSpot() {
        spotting = true;
        deliver();
    }

    public void stopSpot() { spotting = false; }

    public void startSpotAndShowRect() {
        showScanRect();
        startSpot();
    }

    public void showScanRect() { scanBoxView.setVisibility(VISIBLE); }
    public void changeToScanBarcodeStyle() { scanBoxView.setBarcodeStyle(true); }
    public void changeToScanQRCodeStyle() { scanBoxView.setBarcodeStyle(false); }
    /**
     * Only drops the delegate here; the library also releases its camera and decoding work.
     */
    public void onDestroy() { delegate = null; }
}
