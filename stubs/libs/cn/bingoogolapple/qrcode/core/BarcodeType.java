// Stand-in for BGA QRCode 1.3 BarcodeType: which codes to decode.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType { ONE_DIMENSION, TWO_DIMENSION, ONLY_QR_CODE, ONLY_CODE_128, ONLY_EAN_13, HIGH_FREQUENCY, ALL, CUSTOM }
