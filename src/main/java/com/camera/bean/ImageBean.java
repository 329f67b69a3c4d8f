package com.camera.bean;

/**
 * One day folder of the album: its name, picture count and first picture.
 */
public class ImageBean {
    private String folderName;
    private String topImagePath;
    private int imageCount;

    public String getFolderName() { return folderName; }
    public void setFolderName(String folderName) { this.folderName = folderName; }
    public String getTopImagePath() { return topImagePath; }
    public void setTopImagePath(String topImagePath) { this.topImagePath = topImagePath; }
    public int getImageCount() { return imageCount; }
    public void setImageCount(int imageCount) { this.imageCount = imageCount; }
}
