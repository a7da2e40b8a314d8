package kd.imc.aws.ofd.util.ofd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;

import org.apache.batik.svggen.font.Font;
import org.apache.batik.svggen.font.Glyph;
import org.apache.batik.svggen.font.table.GlyphDescription;
import org.junit.jupiter.api.Test;

class OfdGlyphUtilsTest {

    private static final Font FONT = Font.create("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");

    private static Glyph glyph(char c) {
        return FONT.getGlyph(FONT.getCmapTable().getCmapFormat((short) 3, (short) 1).mapCharCode(c));
    }

    /**
     * 取出 d 中的坐标，返回 {minX, minY, maxX, maxY}
     */
    private static float[] bounds(String path) {
        String d = path.substring(path.indexOf("d='") + 3, path.indexOf("' fill"));
        String[] nums = d.replaceAll("[A-Z]", " ").trim().split(" +");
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
        assertEquals(OfdGlyphUtils.mmToPx(10f) + 201 * unit, box[0], 0.01f);
        assertEquals(OfdGlyphUtils.mmToPx(20f) - 1493 * unit, box[1], 0.01f);
        assertEquals(OfdGlyphUtils.mmToPx(10f) + 1130 * unit, box[2], 0.01f);
        assertEquals(OfdGlyphUtils.mmToPx(20f), box[3], 0.01f);
    }

    @Test
    void convertsCurvedContoursAndSkipsEmptyGlyph() {
        // 'O' 由两个含 off-curve 点的轮廓组成，每个轮廓以 M 开始、Z 闭合
        String path = OfdGlyphUtils.convertGlyphToPath(glyph('O'), 0f, 10f, 10f / 2048, "#000000", null);
        assertEquals(2, path.split("M ").length - 1, path);
        assertEquals(2, path.split(" Z").length - 1, path);
        assertTrue(path.contains(" Q ") && !path.contains(" L "), path);
        // 空格等无轮廓的字形只含两个幻影点（原点与步进点），不生成path
        GlyphDescription noContour = (GlyphDescription) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {GlyphDescription.class}, (proxy, method, args) -> 0);
        assertEquals("", OfdGlyphUtils.convertGlyphToPath(new Glyph(noContour, (short) 0, 651), 0f, 10f,
            10f / 2048, "#000000", null));
    }
}
