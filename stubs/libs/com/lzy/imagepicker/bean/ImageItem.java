// Stand-in for lzy ImagePicker ImageItem: one picked image (its file path and name).
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
}
