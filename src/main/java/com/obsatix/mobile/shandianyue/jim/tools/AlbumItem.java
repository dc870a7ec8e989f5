package com.obsatix.mobile.shandianyue.jim.tools;

/**
 * A folder of pictures on the device: its name, how many pictures and the first one's path.
 */
public class AlbumItem {
    private String folderName;
    private int imageCount;
    /**
     * AlbumListAdapter loads this as a File, so it must be a local file path.
     */
    private String coverPath;

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
