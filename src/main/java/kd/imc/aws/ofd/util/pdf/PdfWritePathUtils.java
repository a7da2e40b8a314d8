/*
 * Draws one SVG-style path element onto a PdfContentByte. setPathValue reads the stroke, fill, d
 * and transform attributes, splits d into one token string per command, chooses fill or stroke
 * colour and applies any transform. It then hands the tokens to writePath, which dispatches each
 * command to a helper and keeps the current point in PDF space. All y coordinates are flipped
 * against fileHeight because the PDF origin is bottom-left. The drawing is wrapped in
 * saveState/restoreState so colour, line width and transform do not carry over to the next
 * element.
 */
package kd.imc.aws.ofd.util.pdf;

import com.lowagie.text.pdf.PdfContentByte;

import java.awt.Color;
import java.awt.geom.AffineTransform;

import kd.imc.aws.ofd.util.analysis.RgbObject;
import kd.imc.rim.file.utils.StrUtil;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.Element;

public class PdfWritePathUtils {

    /**
     * 对page元素下的path元素进行处理
     *
     * @param detailElement
     * @param under         under
     * @param fileHeight
     * @Return: void
     */
    public static void setPathValue(Element detailElement, PdfContentByte under, float fileHeight) {
        String strokeColor = detailElement.attributeValue("stroke");
        String fillColor = detailElement.attributeValue("fill");
        String dStr = detailElement.attributeValue("d");
        // 相邻的命令之间要有空格分割
        // 用正则将ZM分割
        dStr = dStr.replaceAll("ZM", "Z M");
        // 以字母开头,则为切割点（S M L Q B A C Z）
        String[] pathArr = dStr.split(" (?=[SMLQBACZ])");

        String transform = detailElement.attributeValue("transform");

        // Colour, line width and transform are set before the first path operator, because PDF
        // allows no state changes between path construction and the paint call; restoreState at
        // the end undoes them.
        under.saveState();
        // 标识path元素是填充还是描边
        boolean fillFlag = false;
        // A path counts as filled only when fill holds a value other than empty or "none";
        // otherwise it is stroked, and an empty stroke falls back to the fill attribute's value.
        if (StrUtil.isEmpty(fillColor) || "none".equals(fillColor)) {
            if (StrUtil.isEmpty(strokeColor)) {
                strokeColor = fillColor;
            }
            setStrokeColor(detailElement, strokeColor, under);
        } else {
            fillFlag = true;
            setFillColor(fillColor, under);
        }
        // 换算transform
        execTransForm(under, transform, fileHeight);
        // 绘制path
        writePath(under, pathArr, fileHeight);
        // 根据fillFlag执行填充还是描边
        if (fillFlag) {
            // fill() leaves the outline unstroked. A stroked subpath is closed only by its own Z,
            // so an open polyline stays open.
            under.fill();
        } else {
            under.stroke();
        }
        under.restoreState();
    }

    /**
     * 填充颜色
     *
     * @param fillColor fillColor
     * @Return: void
     */
    private static void setFillColor(String fillColor, PdfContentByte under) {
        RgbObject rgb = RgbUtils.hexToRGBObject(fillColor);
        Color baseColor = new Color(rgb.getRed(), rgb.getGreen(), rgb.getBlue());
        under.setColorFill(baseColor);
    }

    /**
     * 设置path的描边颜色和线宽
     *
     * @param detailElement
     * @param strokeColor   strokeColor
     * @param under         under
     * @Return: void
     */
    private static void setStrokeColor(Element detailElement, String strokeColor, PdfContentByte under) {
        RgbObject rgb = RgbUtils.hexToRGBObject(strokeColor);
        Color baseColor = new Color(rgb.getRed(), rgb.getGreen(), rgb.getBlue());
        // path线宽
        String stokeWidthStr = detailElement.attributeValue("stroke-width");
        float strokeWidth = 0.25f;
        // 默认的描边宽度为0.25
        if (!StringUtils.isEmpty(stokeWidthStr)) {
            strokeWidth = PdfUtils.getFloatPxByStr(stokeWidthStr);
        }
        // 描边颜色
        under.setColorStroke(baseColor);
        // 描边线宽
        under.setLineWidth(strokeWidth);
    }

    /**
     * 如果path中存在transform则进行合适的变换
     *
     * @param under     under
     * @param transform transform
     * @param fileHeight
     * @Return: void
     */
    private static void execTransForm(PdfContentByte under, String transform,
                                      float fileHeight) {
        // A transform containing neither translate nor matrix leaves the drawing untransformed;
        // translate is checked first.
        if (!StringUtils.isEmpty(transform)) {
            AffineTransform affineTransform = new AffineTransform();
            // 如果属性值是translate，分别对应translate(e,f)
            if (transform.contains("translate")) {
                // Example: "translate(10,20)" splits into "10" and "20"; the y shift is negated
                // because SVG y grows downward while PDF y grows upward.
                String[] translateArr = transform.replace("translate(", "")
                    .replace(")", "").split(",");
                float translateX = PdfUtils.getNormalPxBySvgStrPx(translateArr[0]);
                float translateY = PdfUtils.getNormalPxBySvgStrPx(translateArr[1]);
                // affineTransform.translate 中的值代表距离 所以y需要转化为正确的距离值
                affineTransform.translate(translateX, -translateY);
                under.transform(affineTransform);
            } else if (transform.contains("matrix")) {
                // 子属性有六个分别对应affineTransform的 a,b,c,d,e,f
                String[] ctmStrArr = transform.replace("matrix(", "")
                    .replace(")", "").split(" ");
                // Y轴方向翻转
                float[] matrixArr = PdfUtils.ctmCalPoint(0, 0, fileHeight, ctmStrArr);
                // setTransform takes m00, m10, m01, m11, m02, m12 in that order, so array entries
                // 2 and 1 fill the m10 and m01 slots respectively.
                affineTransform.setTransform(matrixArr[0], matrixArr[2],matrixArr[1], matrixArr[3],matrixArr[4], matrixArr[5]);
                under.transform(affineTransform);
            }
        }
    }

    /**
     * 绘制路线
     *
     * @param under    under
     * @param pathArr  pathArr
     * @param fileHeight
     * @Return: void
     */
    private static void writePath(PdfContentByte under, String[] pathArr, float fileHeight) {
        // 当前点坐标
        float pointX = 0;
        float pointY = 0;
        // 当前子路径的起点（最近一次 M 命令的坐标），Z 时当前点复位到此处
        float subPathStartX = 0;
        float subPathStartY = 0;
        // The current point is tracked because Q and A need the previous end point; M, L and C
        // take it from their own last coordinate pair.
        for (String pathStr : pathArr) {
            String[] pathSplitArr = pathStr.split(" ");
            switch (pathSplitArr[0]) {
                case "M":
                    writeLinePath(under, pathSplitArr, fileHeight, true);
                    pointX = getPointPx(pathSplitArr[1], fileHeight, false);
                    pointY = getPointPx(pathSplitArr[2], fileHeight, true);
                    subPathStartX = pointX;
                    subPathStartY = pointY;
                    break;
                case "C":
                    writeCurvePath(under, pathSplitArr, fileHeight);
                    pointX = getPointPx(pathSplitArr[5], fileHeight, false);
                    pointY = getPointPx(pathSplitArr[6], fileHeight, true);
                    break;
                case "L":
                    writeLinePath(under, pathSplitArr, fileHeight, false);
                    pointX = getPointPx(pathSplitArr[1], fileHeight, false);
                    pointY = getPointPx(pathSplitArr[2], fileHeight, true);
                    break;
                case "A":
                    float[] pointArr = writeAPath(under, pathSplitArr, pointX, pointY, fileHeight);
                    pointX = pointArr[0];
                    pointY = pointArr[1];
                    break;
                case "Q":
                    // 获取最终的x和y坐标（添加了path起点）
                    float[] pointQArr = writeQPath(under, pathSplitArr, pointX, pointY, fileHeight);
                    pointX = pointQArr[0];
                    pointY = pointQArr[1];
                    break;
                // Z 闭合子路径，当前点回到子路径起点
                case "Z":
                    // closePath adds the segment back to the subpath start, and the current point
                    // is reset there so a following Q or A starts from it.
                    under.closePath();
                    pointX = subPathStartX;
                    pointY = subPathStartY;
                    break;
                // S and B tokens are split out by the regex but fall through here and draw
                // nothing.
                default:
                    // 不处理
                    break;
            }
        }
    }

    /**
     * 线路绘制Q的处理
     *
     * @param under      under
     * @param pathSplitArr     pathSplitArr
     * @param lastPointX 最后一个点的x值
     * @param lastPointY 最后一个点的y值
     * @param fileHeight
     * @Return: float[]
     */
    private static float[] writeQPath(PdfContentByte under, String[] pathSplitArr, float lastPointX,
        float lastPointY, float fileHeight) {
        float controlX = getPointPx(pathSplitArr[1], fileHeight, false);
        float controlY = getPointPx(pathSplitArr[2], fileHeight, true);
        float endX = getPointPx(pathSplitArr[3], fileHeight, false);
        float endY = getPointPx(pathSplitArr[4], fileHeight, true);

        // 两个控制点
        float cp1X = lastPointX + 2f / 3f * (controlX - lastPointX);
        float cp1Y = lastPointY + 2f / 3f * (controlY - lastPointY);
        float cp2X = endX + 2f / 3f * (controlX - endX);
        float cp2Y = endY + 2f / 3f * (controlY - endY);
        // 曲线基点
        under.curveTo(cp1X, cp1Y, cp2X, cp2Y, endX, endY);
        return new float[] {endX, endY};
    }

    /**
     * svg基于贝塞尔曲线绘制圆弧方法。三次贝塞尔曲线绘画成圆形需要四指令，高度，宽度为圆形的一半，下列参数均为椭圆曲线的参数，当椭圆曲线的长轴径与短轴径相等时，
     * 即为圆
     *
     * @param under
     * @param pathSplitArr
     * @param lastPointX   绝对坐标开始的X
     * @param lastPointY
     * @param fileHeight
     * @return
     */
    private static float[] writeAPath(PdfContentByte under, String[] pathSplitArr, float lastPointX,
        float lastPointY, float fileHeight) {
        // Starts a subpath at the tracked current point before the arc is added; rx and ry are
        // lengths, so unlike the end point they are not flipped against fileHeight.
        under.moveTo(lastPointX, lastPointY);
        // x轴半径
        float rx = PdfUtils.getNormalPxBySvgStrPx(pathSplitArr[1]);
        // y轴半径
        float ry = PdfUtils.getNormalPxBySvgStrPx(pathSplitArr[2]);
        // 终点坐标
        float x = getPointPx(pathSplitArr[6], fileHeight, false);
        float y = getPointPx(pathSplitArr[7], fileHeight, true);
        float x1 = lastPointX;
        float y1 = lastPointY;
        float x2 = x;
        float y2 = y;
        // The fourth token is parsed as the sweep extent in degrees handed to arc.
        float extent = Float.parseFloat(pathSplitArr[3]);
        float startAng = 0;
        // 根据起点与终点的相对位置确定起始角度
        if (x1 < x2 && y1 < y2) {
            startAng = 90;
            x2 = x2 + rx;
            y1 = y1 - ry;
        } else if (x1 < x2 && y1 > y2) {
            startAng = 0;
            x1 = x1 - rx;
            y2 = y2 - ry;
        } else if (x1 > x2 && y1 < y2) {
            startAng = 180;
            x1 = x1 + rx;
            y2 = y2 + ry;
        } else if (x1 > x2 && y1 > y2) {
            startAng = 270;
            x2 = x2 - rx;
            y1 = y1 + ry;
        }
        // 传入x1 y1坐标点
        under.arc(x1, y1, x2, y2, startAng, extent);

        // The parsed end point is returned rather than the adjusted box corners, so writePath's
        // current point is the end coordinate from the token.
        return new float[] {x, y};
    }

    /**
     * 三阶线段（即有两个控制点，一个顶点的线段）
     *
     * @param under      contentByte
     * @param pointSplitArr 点坐标数组
     * @param fileHeight
     * @Return: void
     */
    private static void writeCurvePath(PdfContentByte under, String[] pointSplitArr,
        float fileHeight) {
        // C coordinates are absolute, so the current point is not read here; writePath takes the
        // new one from tokens 5 and 6.
        float pathCx1 = getPointPx(pointSplitArr[1], fileHeight, false);
        float pathCy1 = getPointPx(pointSplitArr[2], fileHeight, true);
        float pathCx2 = getPointPx(pointSplitArr[3], fileHeight, false);
        float pathCy2 = getPointPx(pointSplitArr[4], fileHeight, true);
        float pathCx3 = getPointPx(pointSplitArr[5], fileHeight, false);
        float pathCy3 = getPointPx(pointSplitArr[6], fileHeight, true);
        // 曲线基点
        under.curveTo(pathCx1, pathCy1, pathCx2, pathCy2, pathCx3, pathCy3);
    }

    /**
     * 线段路径绘制
     *
     * @param under          contentByte
     * @param pathSplitArr   path中M或者L的命令及坐标
     * @param fileHeight     页面高度
     * @param startFlag      是否是需要moveTo的点
     * @Return: void
     */
    private static void writeLinePath(PdfContentByte under, String[] pathSplitArr,
        float fileHeight, boolean startFlag) {
        float pathX = getPointPx(pathSplitArr[1], fileHeight, false);
        float pathY = getPointPx(pathSplitArr[2], fileHeight, true);
        if (startFlag) {
            under.moveTo(pathX, pathY);
        } else {
            under.lineTo(pathX, pathY);
        }
    }

    /**
     * 将点坐标的px以及px字符串转化成相对PDF的坐标
     *
     * @param pointStr   pointStr
     * @param fileHeight
     * @param yFlag
     * @Return: float
     */
    private static float getPointPx(String pointStr, float fileHeight, boolean yFlag) {
        // Example: with fileHeight 842, an SVG y of 100 becomes 742, measured from the page
        // bottom; x values pass through unchanged.
        float pointPx = PdfUtils.getNormalPxBySvgStrPx(pointStr);
        if (yFlag) {
            pointPx = fileHeight - pointPx;
        }
        return pointPx;
    }
}
