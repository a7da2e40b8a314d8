package kd.imc.aws.ofd.util.pdf;

import kd.imc.aws.ofd.util.analysis.RgbObject;

/**
 * 颜色转换工具类
 */
public class RgbUtils {

    /**
     * 将 "#rrggbb" 形式的颜色转换为RGB对象
     *
     * @param color 颜色字符串，例如 "#ff0000"
     * @Return: RgbObject 无法识别的颜色（null、"none" 等）按黑色处理
     */
    public static RgbObject hexToRGBObject(String color) {
        if (color == null || !color.matches("#[0-9a-fA-F]{6}")) {
            return new RgbObject(0, 0, 0);
        }
        int rgb = Integer.parseInt(color.substring(1), 16);
        return new RgbObject((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
    }
}
