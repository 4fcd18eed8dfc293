package com.lanmevia.imagepicker.bean;

/** The media formats the loader can be asked for, each with the MIME types the store may record for it. */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp", "image/x-ms-bmp"),
    WEBP("image/webp"),
    MPEG("video/mpeg"),
    MP4("video/mp4");

    private final String[] names;

    MimeType(String... names) {
        this.names = names;
    }

    public String[] getNames() {
        return names;
    }

    public boolean isVideo() {
        return names[0].startsWith("video");
    }
}
