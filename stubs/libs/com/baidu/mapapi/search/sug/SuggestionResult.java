// Stand-in for Baidu Map SDK SuggestionResult: the suggested places.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult {
    public static class SuggestionInfo {
        public String key, address;
        public LatLng pt;
    }

    private final List<SuggestionInfo> suggestions = new ArrayList<>();

    SuggestionResult(SuggestionInfo info) { suggestions.add(info); }

    public List<SuggestionInfo> getAllSuggestions() { return suggestions; }
}
