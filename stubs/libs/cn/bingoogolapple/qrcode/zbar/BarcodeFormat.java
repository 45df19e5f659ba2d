// Stand-in for BGA QRCode 1.3 ZBar BarcodeFormat: the custom format list type (the app passes none).
package cn.bingoogolapple.qrcode.zbar;

public class BarcodeFormat { }
