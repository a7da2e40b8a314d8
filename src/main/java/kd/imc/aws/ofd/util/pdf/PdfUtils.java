package kd.imc.aws.ofd.util.pdf;

/**
 * SVG 与 PDF 之间的单位、坐标换算工具类
 */
public class PdfUtils {

    /**
     * 1 SVG px = 72 / 96 PDF pt
     */
    private static final float PX_TO_PT = 72F / 96F;

    /**
     * 将SVG中的px字符串（带或不带 "px" 后缀）转换为PDF的pt值，例如 "4px" 为 3pt
     *
     * @param pxStr pxStr
     * @Return: float
     */
    public static float getFloatPxByStr(String pxStr) {
        return Float.parseFloat(pxStr.replace("px", "")) * PX_TO_PT;
    }

    /**
     * 将SVG坐标的px字符串转换为PDF的pt值
     *
     * @param pxStr pxStr
     * @Return: float
     */
    public static float getNormalPxBySvgStrPx(String pxStr) {
        return getFloatPxByStr(pxStr);
    }

    /**
     * 将SVG的 matrix(a b c d e f) 换算为PDF坐标系（原点在左下角，y轴向上）下的矩阵，
     * 即 F∘M∘F，其中 F(x,y) = (x, pageHeight - y)
     *
     * @param x          x方向附加偏移（px）
     * @param y          y方向附加偏移（px）
     * @param pageHeight 页面高度（pt）
     * @param matrix     SVG矩阵的六个值，e、f 单位为px
     * @Return: float[] PDF矩阵 {a, c, b, d, e, f}（b、c 互换，即 setTransform 读取的次序），e、f 单位为pt
     */
    public static float[] ctmCalPoint(float x, float y, float pageHeight, String[] matrix) {
        float a = Float.parseFloat(matrix[0]);
        float b = Float.parseFloat(matrix[1]);
        float c = Float.parseFloat(matrix[2]);
        float d = Float.parseFloat(matrix[3]);
        float e = (Float.parseFloat(matrix[4]) + x) * PX_TO_PT;
        float f = (Float.parseFloat(matrix[5]) + y) * PX_TO_PT;
        return new float[] {a, -c, -b, d, c * pageHeight + e, pageHeight - d * pageHeight - f};
    }
}
