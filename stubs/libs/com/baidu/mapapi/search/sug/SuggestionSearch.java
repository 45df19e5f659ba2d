// Stand-in for Baidu Map SDK SuggestionSearch: answers a keyword with one place of that name in the asked city (district and point from "stub.location").
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

public class SuggestionSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() { return new SuggestionSearch(); }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) { this.listener = listener; }

    /**
     * Unlike the Baidu service, nothing is queried over the network; the answer is built from the
     * setting, and true is always returned.
     */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        BDLocation place = BDLocation.fromSetting();
        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
        info.key = option.keyword;
        info.address = (option.city == null ? place.getCity() : option.city) + place.getDistrict();
        info.pt = new LatLng(place.getLatitude(), place.getLongitude());
        final SuggestionResult result = new SuggestionResult(info);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        main.removeCallbacksAndMessages(null);
    }
}
