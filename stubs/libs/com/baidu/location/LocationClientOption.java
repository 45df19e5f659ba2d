// Stand-in for Baidu Location SDK LocationClientOption: the request settings (the stand-in client reports the same full address whatever they are).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private boolean openGps, isNeedAddress, isNeedLocationDescribe;
    private String coorType = "gcj02", prodName, addrType;

    public boolean isOpenGps() { return openGps; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public boolean isIsNeedAddress() { return isNeedAddress; }
    public void setIsNeedAddress(boolean isNeedAddress) { this.isNeedAddress = isNeedAddress; }
    public boolean isIsNeedLocationDescribe() { return isNeedLocationDescribe; }
    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) { this.isNeedLocationDescribe = isNeedLocationDescribe; }
    public String getCoorType() { return coorType; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public String getProdName() { return prodName; }
    public void setProdName(String prodName) { this.prodName = prodName; }
    public String getAddrType() { return addrType; }
    public void setAddrType(String addrType) { this.addrType = addrType; }

    // Periodic scans, positioning mode, GPS-only notification, cache and simulated-GPS filters: no positioning runs here.
    public void setScanSpan(int scanSpan) { }
    public void setLocationMode(LocationMode mode) { }
    public void setLocationNotify(boolean notify) { }
    public void SetIgnoreCacheException(boolean ignore) { }
    public void setEnableSimulateGps(boolean enable) { }
}
