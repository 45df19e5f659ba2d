// Stand-in for BGA QRCode 1.3 ZBarView: the ZBar scanner view; every type is accepted, codes come from simulateScan(String).
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import java.util.List;

public class ZBarView extends QRCodeView {
    public ZBarView(Context context, AttributeSet attrs) { super(context, attrs); }
    public ZBarView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    /** Handed codes are reported whatever their type. */
    public void setType(BarcodeType barcodeType, List<BarcodeFormat> formatList) { }
}
