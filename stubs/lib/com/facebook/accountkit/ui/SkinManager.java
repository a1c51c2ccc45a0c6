// Stand-in for Facebook Account Kit: the service is not rebuilt; lets the app's code run.
// Keeps the skin the app chose; the stand-in login screen draws nothing with it.
package com.facebook.accountkit.ui;

public class SkinManager implements UIManager {

    public enum Skin {
        CONTEMPORARY
    }

    public enum Tint {
        BLACK
    }

    private final Skin skin;
    private final int primaryColor;
    private final int backgroundImage;
    private final Tint tint;
    private final double tintIntensity;

    public SkinManager(Skin skin, int primaryColor, int backgroundImage, Tint tint, double tintIntensity) {
        this.skin = skin;
        this.primaryColor = primaryColor;
        this.backgroundImage = backgroundImage;
        this.tint = tint;
        this.tintIntensity = tintIntensity;
    }

    public Skin getSkin() {
        return skin;
    }
}
