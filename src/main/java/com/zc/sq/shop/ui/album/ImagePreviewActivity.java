package com.zc.sq.shop.ui.album;

/** 图片预览：与 ImagePrewDelActivity 相同（调用方只取回剩余的 extra_image_items）。 */
public class ImagePreviewActivity extends ImagePrewDelActivity {
}
