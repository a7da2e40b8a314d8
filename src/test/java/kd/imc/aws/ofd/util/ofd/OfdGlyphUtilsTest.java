/*
 * Checks OfdGlyphUtils.convertGlyphToPath, which turns a TrueType glyph from Batik's font reader
 * into an SVG path element. The calls pass the glyph, x and y in mm, mm per font unit, a fill
 * colour and an optional extra attribute string. The result is a single-quoted path element, or an
 * empty string when there is no outline. Helpers parse the d attribute back into numbers or a
 * Java2D shape, so position, contours and area can be compared with expected bounds and the JDK's
 * own outline.
 */
package kd.imc.aws.ofd.util.ofd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.io.File;
import java.lang.reflect.Proxy;

import org.apache.batik.svggen.font.Font;
import org.apache.batik.svggen.font.Glyph;
import org.apache.batik.svggen.font.table.GlyphDescription;
import org.junit.jupiter.api.Test;

class OfdGlyphUtilsTest {

    private static final String FONT_FILE = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";

    private static final Font FONT = Font.create(FONT_FILE);

    /**
     * Maps the character through the Unicode cmap for platform 3, encoding 1 to a glyph index,
     * then loads that glyph.
     */
    private static Glyph glyph(char c) {
        return FONT.getGlyph(FONT.getCmapTable().getCmapFormat((short) 3, (short) 1).mapCharCode(c));
    }

    /**
     * 取出 d 中的坐标，返回 {minX, minY, maxX, maxY}
     */
    private static float[] bounds(String path) {
        // Cuts out the d value, relying on the form d='...' followed by ' fill.
        String d = path.substring(path.indexOf("d='") + 3, path.indexOf("' fill"));
        // Drops the command letters and reads the rest as x y pairs. This only holds while every
        // command has whole coordinate pairs, as M, L, Q and Z do.
        String[] nums = d.replaceAll("[A-Z]", " ").trim().split(" +");
        // Starts from extreme floats so the first point sets all four bounds.
        float[] box = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i < nums.length; i += 2) {
            float x = Float.parseFloat(nums[i]);
            float y = Float.parseFloat(nums[i + 1]);
            box[0] = Math.min(box[0], x);
            box[1] = Math.min(box[1], y);
            box[2] = Math.max(box[2], x);
            box[3] = Math.max(box[3], y);
        }
        return box;
    }

    @Test
    void convertsGlyphAtPlaceAndSize() {
        // 字号10mm：DejaVuSans 的 unitsPerEm 为2048，'L' 的轮廓为 x 201~1130、y 0~1493（基线在0）
        float unit = OfdGlyphUtils.mmToPx(10f) / 2048;
        String path = OfdGlyphUtils.convertGlyphToPath(glyph('L'), 10f, 20f, 10f / 2048, "#000000",
            "transform='matrix(1 0 0 1 0 0)'");
        assertTrue(path.startsWith("<path d='M ") && path.contains("fill='#000000'")
            && path.contains("transform='matrix(1 0 0 1 0 0)'"), path);
        float[] box = bounds(path);
        // The left edge is x 10mm plus the outline's minimum of 201 units.
        assertEquals(OfdGlyphUtils.mmToPx(10f) + 201 * unit, box[0], 0.01f);
        // SVG y grows downward, so the top of 'L' is the 20mm baseline minus 1493 units.
        assertEquals(OfdGlyphUtils.mmToPx(20f) - 1493 * unit, box[1], 0.01f);
        assertEquals(OfdGlyphUtils.mmToPx(10f) + 1130 * unit, box[2], 0.01f);
        // The bottom rests on the baseline because the outline's lowest y is 0.
        assertEquals(OfdGlyphUtils.mmToPx(20f), box[3], 0.01f);
    }

    @Test
    void convertsCurvedContoursAndSkipsEmptyGlyph() {
        // 'O' 由两个含 off-curve 点的轮廓组成，每个轮廓以 M 开始、Z 闭合
        String path = OfdGlyphUtils.convertGlyphToPath(glyph('O'), 0f, 10f, 10f / 2048, "#000000", null);
        // Splitting on a marker gives one more piece than its occurrences, so 3 pieces less 1
        // means two contours. The same counting confirms two closing Z marks.
        assertEquals(2, path.split("M ").length - 1, path);
        assertEquals(2, path.split(" Z").length - 1, path);
        // Off-curve points become Q segments, and this outline yields no straight L edges.
        assertTrue(path.contains(" Q ") && !path.contains(" L "), path);
        // 空格等无轮廓的字形只含两个幻影点（原点与步进点），不生成path
        GlyphDescription noContour = (GlyphDescription) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {GlyphDescription.class}, (proxy, method, args) -> 0);
        // With only the phantom points, the converter returns an empty string, not an empty path
        // element.
        assertEquals("", OfdGlyphUtils.convertGlyphToPath(new Glyph(noContour, (short) 0, 651), 0f, 10f,
            10f / 2048, "#000000", null));
    }

    /** 有向面积（y 向下），曲线按 0.01 的精度折成直线 */
    private static double area(Shape shape) {
        // Shoelace formula: each edge adds x1·y2 − x2·y1, and half the total is the signed area.
        double total = 0, startX = 0, startY = 0, lastX = 0, lastY = 0;
        double[] c = new double[6];
        // Flatness 0.01 turns curves into short lines, so the straight-edge formula applies.
        for (PathIterator it = shape.getPathIterator(null, 0.01); !it.isDone(); it.next()) {
            int type = it.currentSegment(c);
            // SEG_CLOSE carries no point, so the subpath start is substituted to count the closing
            // edge.
            if (type == PathIterator.SEG_CLOSE) {
                c[0] = startX;
                c[1] = startY;
            }
            if (type == PathIterator.SEG_MOVETO) {
                startX = c[0];
                startY = c[1];
            } else {
                total += lastX * c[1] - c[0] * lastY;
            }
            lastX = c[0];
            lastY = c[1];
        }
        return total / 2;
    }

    /** 全为 off-curve 点的轮廓（U+0ED1 的内圈）按 TrueType 的二次轮廓闭合：字形面积与 JDK 读出的轮廓相同 */
    @Test
    void closesAllOffCurveContour() throws Exception {
        // 每字体单位 1px
        String path = OfdGlyphUtils.convertGlyphToPath(glyph('\u0ED1'), 0f, 0f, 25.4f / 96, "#000000", null);
        // Pads Z with spaces so it splits as its own token. Each command is then followed by its
        // number tokens.
        String[] t = path.substring(path.indexOf("d='") + 3, path.indexOf("' fill")).replace("Z", " Z ").trim().split(" +");
        Path2D.Float shape = new Path2D.Float();
        for (int i = 0; i < t.length; i++) {
            switch (t[i]) {
                case "M": shape.moveTo(Float.parseFloat(t[++i]), Float.parseFloat(t[++i])); break;
                case "L": shape.lineTo(Float.parseFloat(t[++i]), Float.parseFloat(t[++i])); break;
                case "Q": shape.quadTo(Float.parseFloat(t[++i]), Float.parseFloat(t[++i]), Float.parseFloat(t[++i]), Float.parseFloat(t[++i])); break;
                // Any token other than M, L or Q closes the subpath. This relies on the d string
                // holding only these commands and Z.
                default: shape.closePath();
            }
        }
        // Java2D loads the same file at size 2048, one unit per px given 2048 units per em, and
        // returns the outline in y-down coordinates like the SVG.
        Shape expected = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, new File(FONT_FILE)).deriveFont(2048f)
            .createGlyphVector(new FontRenderContext(null, false, false), "\u0ED1").getOutline();
        // Areas must agree within 0.1%. A contour left open, dropped or mis-closed would change
        // the signed area beyond that.
        assertEquals(area(expected), area(shape), area(expected) / 1000);
    }
}
