/*
 * Holds one RGB colour. RgbUtils.hexToRGBObject builds it from a "#rrggbb" string, and the
 * channels are set only by the constructor.
 */
package kd.imc.aws.ofd.util.analysis;

/**
 * RGB颜色值，各分量取值 0-255
 */
public class RgbObject {

    private int red;

    private int green;

    private int blue;

    public RgbObject(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}
