// Stand-in for lzy ImagePicker: keeps the picker settings and hands the picker screen the images a test (or host) gave it.
package com.lzy.imagepicker;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    public static final int RESULT_CODE_ITEMS = 1004, RESULT_CODE_BACK = 1005;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_FROM_ITEMS = "extra_from_items";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private ImageLoader imageLoader;
    private boolean showCamera = true, crop = true, saveRectangle;
    private int selectLimit = 9, focusWidth = 280, focusHeight = 280, outPutX = 800, outPutY = 800;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private final ArrayList<ImageItem> pending = new ArrayList<>();

    public static ImagePicker getInstance() { return INSTANCE; }

    /** The images the next picker screen returns (it stands for the user's choice); taken once. */
    public void setPickedImages(List<ImageItem> images) {
        pending.clear();
        if (images != null) pending.addAll(images);
    }

    /** Takes the handed images, at most selectLimit of them. */
    public ArrayList<ImageItem> takePickedImages() {
        // Unlike the library, no user picks anything here: the list given to setPickedImages is
        // cut to selectLimit, to none when the limit is 0 or less, and then emptied, so a second
        // call returns an empty list.
        ArrayList<ImageItem> taken = new ArrayList<>(pending.subList(0, Math.min(pending.size(), Math.max(selectLimit, 0))));
        pending.clear();
        return taken;
    }

    public ImageLoader getImageLoader() { return imageLoader; }
    public void setImageLoader(ImageLoader imageLoader) { this.imageLoader = imageLoader; }
    public boolean isShowCamera() { return showCamera; }
    public void setShowCamera(boolean showCamera) { this.showCamera = showCamera; }
    public boolean isCrop() { return crop; }
    public void setCrop(boolean crop) { this.crop = crop; }
    public boolean isSaveRectangle() { return saveRectangle; }
    public void setSaveRectangle(boolean saveRectangle) { this.saveRectangle = saveRectangle; }
    public int getSelectLimit() { return selectLimit; }
    public void setSelectLimit(int selectLimit) { this.selectLimit = selectLimit; }
    public CropImageView.Style getStyle() { return style; }
    public void setStyle(CropImageView.Style style) { this.style = style; }
    public int getFocusWidth() { return focusWidth; }
    public void setFocusWidth(int focusWidth) { this.focusWidth = focusWidth; }
    public int getFocusHeight() { return focusHeight; }
    public void setFocusHeight(int focusHeight) { this.focusHeight = focusHeight; }
    public int getOutPutX() { return outPutX; }
    public void setOutPutX(int outPutX) { this.outPutX = outPutX; }
    public int getOutPutY() { return outPutY; }
    public void setOutPutY(int outPutY) { this.outPutY = outPutY; }
}
