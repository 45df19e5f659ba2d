// Stand-in for Tencent X5 WebResourceRequest: only its type is used (the app's overrides pass it on to super).
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest { }
