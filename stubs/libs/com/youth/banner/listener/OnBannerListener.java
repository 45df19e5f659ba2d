// Stand-in for Banner 1.4 OnBannerListener: the clicked page's index.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
