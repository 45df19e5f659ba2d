// Stand-in for Tencent X5 WebSettings: every setting goes to the system WebView's settings.
package com.tencent.smtt.sdk;

public class WebSettings {
    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS, TEXT_AUTOSIZING }
    public enum TextSize { SMALLEST, SMALLER, NORMAL, LARGER, LARGEST }

    public static final int LOAD_DEFAULT = -1, LOAD_NORMAL = 0, LOAD_CACHE_ELSE_NETWORK = 1, LOAD_NO_CACHE = 2, LOAD_CACHE_ONLY = 3;

    /**
     * Every getter and setter forwards to this system WebView settings object, where the SDK would
     * use the X5 core's own settings once that core is loaded.
     */
    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings systemSettings) { s = systemSettings; }

    public boolean getDisplayZoomControls() { return s.getDisplayZoomControls(); }
    public void setDisplayZoomControls(boolean enabled) { s.setDisplayZoomControls(enabled); }
    public boolean getBuiltInZoomControls() { return s.getBuiltInZoomControls(); }
    public void setBuiltInZoomControls(boolean enabled) { s.setBuiltInZoomControls(enabled); }
    public void setSupportZoom(boolean support) { s.setSupportZoom(support); }
    public LayoutAlgorithm getLayoutAlgorithm() { return LayoutAlgorithm.valueOf(s.getLayoutAlgorithm().name()); }
    public void setLayoutAlgorithm(LayoutAlgorithm l) { s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(l.name())); }
    public boolean getJavaScriptEnabled() { return s.getJavaScriptEnabled(); }
    public void setJavaScriptEnabled(boolean enabled) { s.setJavaScriptEnabled(enabled); }
    public boolean getJavaScriptCanOpenWindowsAutomatically() { return s.getJavaScriptCanOpenWindowsAutomatically(); }
    public void setJavaScriptCanOpenWindowsAutomatically(boolean enabled) { s.setJavaScriptCanOpenWindowsAutomatically(enabled); }
    public boolean getDomStorageEnabled() { return s.getDomStorageEnabled(); }
    public void setDomStorageEnabled(boolean enabled) { s.setDomStorageEnabled(enabled); }
    public boolean getDatabaseEnabled() { return s.getDatabaseEnabled(); }
    public void setDatabaseEnabled(boolean enabled) { s.setDatabaseEnabled(enabled); }
    public void setAppCacheEnabled(boolean enabled) { s.setAppCacheEnabled(enabled); }
    public void setAllowFileAccess(boolean allow) { s.setAllowFileAccess(allow); }
    public void setGeolocationEnabled(boolean enabled) { s.setGeolocationEnabled(enabled); }
    public boolean getUseWideViewPort() { return s.getUseWideViewPort(); }
    public void setUseWideViewPort(boolean use) { s.setUseWideViewPort(use); }
    public boolean getLoadWithOverviewMode() { return s.getLoadWithOverviewMode(); }
    public void setLoadWithOverviewMode(boolean overview) { s.setLoadWithOverviewMode(overview); }
    public boolean getLoadsImagesAutomatically() { return s.getLoadsImagesAutomatically(); }
    public void setLoadsImagesAutomatically(boolean flag) { s.setLoadsImagesAutomatically(flag); }
    public int getTextZoom() { return s.getTextZoom(); }
    public void setTextZoom(int textZoom) { s.setTextZoom(textZoom); }
    public TextSize getTextSize() { return TextSize.valueOf(s.getTextSize().name()); }
    public void setTextSize(TextSize t) { s.setTextSize(android.webkit.WebSettings.TextSize.valueOf(t.name())); }
    public int getDefaultFontSize() { return s.getDefaultFontSize(); }
    public void setDefaultFontSize(int size) { s.setDefaultFontSize(size); }
    public int getCacheMode() { return s.getCacheMode(); }
    public void setCacheMode(int mode) { s.setCacheMode(mode); }
    public int getMixedContentMode() { return s.getMixedContentMode(); }
    public void setMixedContentMode(int mode) { s.setMixedContentMode(mode); }
    public boolean getSaveFormData() { return s.getSaveFormData(); }
    public void setSaveFormData(boolean save) { s.setSaveFormData(save); }
    public boolean getSavePassword() { return s.getSavePassword(); }
    public void setSavePassword(boolean save) { s.setSavePassword(save); }
}
