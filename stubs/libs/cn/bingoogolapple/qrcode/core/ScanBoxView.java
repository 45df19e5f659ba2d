// Stand-in for BGA QRCode 1.3 ScanBoxView: draws the scan frame (square for QR codes, flat for barcodes) and the tip text.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class ScanBoxView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rectWidth;
    private boolean barcodeStyle;
    private String tipText = "将二维码/条码放入框内，即可自动扫描";

    public ScanBoxView(Context context) {
        super(context);
        rectWidth = (int) (200 * context.getResources().getDisplayMetrics().density);
        setVisibility(INVISIBLE);
    }

    /** Every frame is decoded whole here, so this changes nothing. */
    public void setOnlyDecodeScanBoxArea(boolean onlyDecodeScanBoxArea) { }

    public void setRectWidth(int rectWidth) { this.rectWidth = rectWidth; invalidate(); }
    public String getTipText() { return tipText; }
    public void setTipText(String tipText) { this.tipText = tipText; invalidate(); }
    void setBarcodeStyle(boolean barcode) { barcodeStyle = barcode; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = Math.min(rectWidth, getWidth()), h = barcodeStyle ? w / 2 : w;
        float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.GREEN);
        canvas.drawRect(left, top, left + w, top + h, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(tipText == null ? "" : tipText, getWidth() / 2f, top + h + paint.getFontSpacing() * 1.5f, paint);
    }
}
