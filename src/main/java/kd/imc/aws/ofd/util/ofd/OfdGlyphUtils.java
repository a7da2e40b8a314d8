/*
 * Turns a TrueType glyph outline into one SVG path element string in pixel coordinates.
 * convertGlyphToPath walks the glyph's points and cuts them into contours at each endOfContour
 * flag. It hands each contour range to processContour, which emits a run of M, L/Q and Z commands,
 * and concatenates the runs into a single d attribute. Every point goes through convertX or
 * convertY, which place it relative to an origin given in millimetres, scale font units by a
 * factor already turned from mm to px, and flip y so that font-up becomes SVG-down.
 */
package kd.imc.aws.ofd.util.ofd;

import kd.bos.dataentity.utils.StringUtils;

import org.apache.batik.svggen.font.Glyph;
import org.apache.batik.svggen.font.Point;

/**
 * 字体glyph处理相关工具类
 */
public class OfdGlyphUtils {

    /**
     * Pixels per millimetre; mmToPx multiplies by it and pxTomm divides, so 10 mm maps to about
     * 37.8 px and back.
     */
    private static final float MM_TO_PX = 3.7795277F;

    /**
     * 根据 Glyph 构造 SVG <path> 元素 ：
     * 1、当 onCurve = true 时，直接使用 L 命令绘制直线；
     * 2、当 onCurve = false 时，使用Q命令绘制二次贝塞尔曲线；
     *    如果下一点也是 off-curve，则以两个 off-curve 点的中点作为曲线端点。
     *
     * @param glyph        TrueType 轮廓字体中的单个字符轮廓描述
     * @param boundaryX    SVG 中 <text> 元素的 x 坐标（mm）
     * @param boundaryY    SVG 中 <text> 元素的 y 坐标（mm）
     * @param fontScale    缩放比例：将字体单位（points）转换为目标坐标系（mm）的缩放系数
     * @param fillColorStr SVG 元素的 fill 属性值，例如 "black"
     * @param pathCtmStr   SVG 元素的额外变换矩阵字符串（transform 属性），例如 "transform='matrix(1,0,0,-1,0,0)'"
     * @return 构造的 SVG <path> 元素字符串
     */
    public static String convertGlyphToPath(Glyph glyph, float boundaryX, float boundaryY, float fontScale, String fillColorStr, String pathCtmStr) {
        StringBuilder path = new StringBuilder();
        int contourStart = 0; // 当前轮廓起始索引
        // The caller's scale is per millimetre; converting it once here lets convertX and convertY
        // multiply font units straight into pixels while converting only the offsets themselves.
        fontScale = mmToPx(fontScale);
        for (int i = 0; i < glyph.getPointCount(); i++) {
            // A contour runs from contourStart through the point carrying endOfContour inclusive,
            // so each flag closes exactly one range.
            if (glyph.getPoint(i).endOfContour) {
                StringBuilder currentBuilder = processContour(glyph, contourStart, i, boundaryX, boundaryY, fontScale);
                if (currentBuilder != null && currentBuilder.length() > 0) {
                    path.append(currentBuilder);
                }
                contourStart = i + 1; // 下一轮廓开始索引
            }
        }
        // When no contour produced commands the method returns an empty string instead of an
        // element; pathCtmStr, when present, is inserted verbatim as attribute text.
        if (path.length() > 0) {
            String pathStr = "<path d='" + path.toString().trim() + "' fill='" + fillColorStr + "' ";
            if (StringUtils.isNotEmpty(pathCtmStr)) {
                pathStr += pathCtmStr;
            }
            pathStr += " />";
            return pathStr;
        } else {
            return "";
        }
    }

    /**
     * 处理单个闭合轮廓，生成 SVG path 命令片段：
     * 通过调整起始点，确保轮廓以 onCurve 点开始；
     */
    private static StringBuilder processContour(Glyph glyph, int start, int end, float x, float y, float fontScale) {
        // A single-point contour (start equals end) yields null and the caller skips it; this
        // check also guarantees at least two points, which the all-off-curve branch needs for
        // rawPoints[1].
        if (start >= end) {
            return null;
        }
        int rawLen = end - start + 1;
        Point[] rawPoints = new Point[rawLen];
        for (int i = 0; i < rawLen; i++) {
            rawPoints[i] = glyph.getPoint(start + i);
        }

        // 查找轮廓中第一个 onCurve 点的位置
        int firstOnCurve = -1;
        for (int j = 0; j < rawLen; j++) {
            if (rawPoints[j].onCurve) {
                firstOnCurve = j;
                break;
            }
        }

        float startX, startY;
        Point[] reordered;
        // Rotation example: points [off P, on A, off B] give firstOnCurve 1 and reordered [A, B,
        // P, A], so the walk emits Q B mid(B,P), then Q P A, and ends back on A.
        if (firstOnCurve >= 0) {
            // 建立新数组，从第一个 onCurve 点开始，顺序循环
            reordered = new Point[rawLen + 1];
            for (int j = 0; j < rawLen; j++) {
                reordered[j] = rawPoints[(firstOnCurve + j) % rawLen];
            }
            // 在新数组最后一个位置添加起点的拷贝，便于闭合路径
            reordered[rawLen] = reordered[0];
            startX = convertX(x, reordered[0].x, fontScale);
            startY = convertY(y, reordered[0].y, fontScale);
        } else {
            // 若所有点均为 off-curve，则计算第一个与第二个 off-curve 的中点作为起始点：
            // 循环从第二个点开始，末段以第一个点为控制点回到起始点
            float x0 = convertX(x, rawPoints[0].x, fontScale);
            float y0 = convertY(y, rawPoints[0].y, fontScale);
            float x1 = convertX(x, rawPoints[1].x, fontScale);
            float y1 = convertY(y, rawPoints[1].y, fontScale);
            startX = (x0 + x1) / 2f;
            startY = (y0 + y1) / 2f;
            // 构造新数组：复制所有原始点，并在最后追加一个点，使闭合路径顺畅
            reordered = new Point[rawLen + 1];
            System.arraycopy(rawPoints, 0, reordered, 0, rawLen);
            reordered[rawLen] = rawPoints[0];
        }

        StringBuilder path = new StringBuilder();
        path.append("M ").append(startX).append(" ").append(startY);

        int i = 1;                // 跳过起始点，从第二个点开始
        int total = rawLen + 1;  // 重新排序后的数组长度
        // Each step consumes one or two points: an on-curve point emits L; an off-curve point
        // followed by an on-curve one emits Q to it and consumes both; two off-curves in a row
        // emit Q to their midpoint and consume only the first, which makes the second the control
        // of the next Q.
        while (i < total) {
            Point current = reordered[i];
            float currentX = convertX(x, current.x, fontScale);
            float currentY = convertY(y, current.y, fontScale);
            // 当前点为 onCurve 时，直接使用直线绘制
            if (current.onCurve) {
                path.append(" L ").append(currentX).append(" ").append(currentY);
                i++;
            } else {
                float endPointX, endPointY;
                if (i + 1 < total) {
                    Point next = reordered[i + 1];
                    float nextX = convertX(x, next.x, fontScale);
                    float nextY = convertY(y, next.y, fontScale);
                    if (next.onCurve) {
                        // 下一个点是 onCurve，正常用贝塞尔曲线
                        endPointX = nextX;
                        endPointY = nextY;
                        i += 2;
                    } else {
                        // 下一点也是 off-curve，使用中点作为端点
                        endPointX = (currentX + nextX) / 2f;
                        endPointY = (currentY + nextY) / 2f;
                        i++;
                    }
                } else {
                    // 已到末尾，使用起始点作为端点
                    endPointX = startX;
                    endPointY = startY;
                    i++;
                }
                // 以当前点作为控制点，生成二次贝塞尔曲线，规定是 Q
                path.append(" Q ").append(currentX).append(" ").append(currentY).append(" ").append(endPointX).append(" ").append(endPointY);
            }
        }
        path.append(" Z");
        return path;
    }

    /**
     * 坐标转换：根据外部坐标和字体缩放系数，将字体内部坐标转换为 SVG 坐标。
     */
    private static float convertX(float xOffset, float glyphX, float fontScale) {
        return mmToPx(xOffset) + (glyphX * fontScale);
    }

    /**
     * 注意 Y 坐标：由于构造 SVG 坐标时 y 正方向与字体内部相反，
     * 这里将字体内部的 y 值乘以负的字体缩放系数，再加上外部 y 坐标。
     */
    private static float convertY(float yOffset, float glyphY, float fontScale) {
        // Example: yOffset 10 mm and glyph y 500 at scale 0.01 px per unit give 37.8 − 5 = 32.8
        // px, so higher glyph points land higher on screen.
        return mmToPx(yOffset) - (glyphY * fontScale);

    }

    /**
     * mm - > px
     */
    public static float mmToPx(float value) {
        return value * MM_TO_PX;
    }

    public static float pxTomm(float value) {
        return value / MM_TO_PX;
    }
}
