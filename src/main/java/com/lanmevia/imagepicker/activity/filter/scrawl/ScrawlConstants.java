package com.lanmevia.imagepicker.activity.filter.scrawl;

public class ScrawlConstants {

    /** The brush kinds of the drawing board (see DrawingBoardView.setBrush). */
    public enum DrawStatus {
        PEN_WATER, PEN_CRAYON, PEN_COLOR_BIG, PEN_ERASER, PEN_STAMP
    }
}
