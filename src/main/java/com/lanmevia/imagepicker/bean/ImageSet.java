package com.lanmevia.imagepicker.bean;

/** A media folder to load from: a MediaStore bucket id, or "-1" (ALL_ID) for every folder. */
public class ImageSet {
    public static final String ALL_ID = "-1";

    public String id = ALL_ID;
}
