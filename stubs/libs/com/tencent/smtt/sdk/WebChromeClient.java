// Stand-in for Tencent X5 WebChromeClient: the app's subclass overrides nothing, so no browser-chrome events are sent.
package com.tencent.smtt.sdk;

public class WebChromeClient { }
