/*
 * Public-field group of images with a cover image, a name and a path.
 */
package com.brataren.mmiahotspot.bean;

import java.util.List;

public class Folder {
    public Image cover;
    public List<Image> images;
    public String name;
    public String path;
}
