package com.prirenix.app000005.reader;

/**
 * The colours of a reader theme that its pay, share and reload pages take: separators, texts,
 * labels, prices and the button background (a drawable resource id).
 */
public class ColorSetting {
    public int separatorColor;
    public int separatorTextColor;
    public int textColor;
    public int secondaryTextColor;
    public int labelTextColor;
    public int priceTextColor;
    public int publisherTextColor;
    public int buttonBackgroundRes;
}
