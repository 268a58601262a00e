package com.syvolix.gallery;

// One picture of the gallery: its file name, absolute path and whether it is selected.
public class ImageModel {
    private String name;
    /**
     * url is the string DetailActivity passes to Glide to load the picture.
     */
    private String url;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
