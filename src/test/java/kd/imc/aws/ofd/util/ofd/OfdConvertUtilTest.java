/*
 * Converts OFD documents built by DocBuilder into SVG with OfdConvertUtil.ofdToSvgStr, then checks
 * text placement, scaled-text transforms and glyph-path output. It also checks that OfdReadUtils
 * reading the SVG and PdfReadUtil reading the PDF of the same builder give the same lines.
 * ofdToSvgStr returns one XML string whose root holds an svg element per page. A pageIndex of -1
 * yields every page and 1 yields only the second. glyphOfd repacks the zip to embed a TrueType
 * font, so the glyph-path mode has outlines to draw.
 */
package kd.imc.aws.ofd.util.ofd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kd.imc.aws.ofd.util.CompressHelper;
import kd.imc.aws.ofd.util.analysis.OfdReadUtils;
import kd.imc.aws.ofd.util.model.TextCode;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.PdfReadUtil;
import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.PdfTextCode;
import kd.imc.testdoc.DocBuilder;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.jupiter.api.Test;

public class OfdConvertUtilTest {

    /** 两页：标签在模板页，值在页面；项目名称为缩放文字，紧接着是值；小比例缩放的"金额"后稍隔开写值 */
    private static DocBuilder invoice() {
        // Page one holds a label, a value, two scaled headers and their values, six texts in all.
        // page() starts page two with one label and one value.
        return new DocBuilder(210, 140)
                .label(10, 20, 4, "发票号码:").text(32, 20, 4, "12345678")
                .scaled(10, 40, 8, 0.5f, "项目名称").text(26, 40, 4, "办公用品")
                .scaled(80, 40, 20, 0.2f, "金额").text(92, 40, 4, "100.00")
                .page().label(10, 20, 4, "备注").text(20, 20, 4, "第二页");
    }

    /**
     * Parses the returned XML and keeps the root's direct svg children, one per page.
     */
    private static List<Element> svgs(byte[] ofd, boolean glyphPath, int pageIndex) throws Exception {
        return DocumentHelper.parseText(OfdConvertUtil.ofdToSvgStr(ofd, glyphPath, pageIndex)).getRootElement().elements("svg");
    }

    /** 以 tspan 拼接的文字为 key */
    private static Map<String, Element> texts(Element svg) {
        // Keyed by the joined tspan text, so two text elements with the same text would collapse
        // into one entry and lower the count.
        Map<String, Element> texts = new HashMap<>();
        for (Element text : svg.elements("text")) {
            StringBuilder sb = new StringBuilder();
            text.elements("tspan").forEach(tspan -> sb.append(tspan.getText()));
            texts.put(sb.toString(), text);
        }
        return texts;
    }

    @Test
    public void ofdToSvgText() throws Exception {
        byte[] ofd = invoice().toOfd();
        List<Element> pages = svgs(ofd, false, -1);
        assertEquals(2, pages.size());
        Map<String, Element> texts = texts(pages.get(0));
        assertEquals(6, texts.size());

        Element label = texts.get("发票号码:");
        // Coordinates stay in the builder's millimetres: x 10, y 20 and size 4 as passed to label.
        assertEquals("10mm", label.attributeValue("x"));
        assertEquals("20mm", label.attributeValue("y"));
        assertEquals("4mm", label.attributeValue("font-size"));
        // Each character is a tspan with its own x. The fourth character of the label is at 10 + 3
        // × 4 = 22mm, one font size per CJK character.
        assertEquals("22mm", label.elements("tspan").get(3).attributeValue("x"));
        Element value = texts.get("12345678");
        // Digits advance half the size: the value's second digit is at 32 + 2 = 34mm.
        assertEquals("34mm", value.elements("tspan").get(1).attributeValue("x"));
        assertEquals("20mm", value.elements("tspan").get(1).attributeValue("y"));

        // 缩放文字：对象内坐标，Boundary 原点 (10, 36)mm 写在 e、f（px）
        Element scaled = texts.get("项目名称");
        // The matrix scales by 0.5 and offsets by the origin in px at 96 per inch: 10 × 96 / 25.4
        // = 37.795276 and 36 × 96 / 25.4 = 136.062992.
        assertEquals("matrix(0.5 0 0 0.5 37.795276 136.062992)", scaled.attributeValue("transform"));
        assertEquals("8mm", scaled.attributeValue("font-size"));
        // Inside the transformed object the text starts at x 0 with its baseline at y 8, the
        // unscaled size. The third character is therefore at 2 × 8 = 16mm.
        assertEquals("0mm", scaled.attributeValue("x"));
        assertEquals("8mm", scaled.attributeValue("y"));
        assertEquals("16mm", scaled.elements("tspan").get(2).attributeValue("x"));
        // Unscaled text carries no transform attribute.
        assertEquals(null, value.attributeValue("transform"));

        // Page index 1 returns just the second page's svg, so indexes count from zero.
        List<Element> second = svgs(ofd, false, 1);
        assertEquals(1, second.size());
        assertEquals(2, texts(second.get(0)).size());
        assertTrue(texts(second.get(0)).containsKey("备注"));
        assertTrue(texts(second.get(0)).containsKey("第二页"));
    }

    /** 内嵌字体 Doc_0/Res/DejaVuSans.ttf 的 OFD；resAttr 为 PublicRes 的属性，fontFile 为 FontFile 的值 */
    private static byte[] glyphOfd(String resAttr, String fontFile) throws Exception {
        // Builds an ordinary OFD and unpacks it into path-to-bytes entries. PublicRes.xml is then
        // replaced and the font file added before zipping again.
        Map<String, byte[]> files = CompressHelper.decompress(new DocBuilder(210, 140)
                .label(10, 20, 4, "Total:").text(30, 20, 4, "A1").scaled(10, 40, 8, 0.5f, "Hi").toOfd());
        files.put("Doc_0/PublicRes.xml", ("<ofd:Res xmlns:ofd=\"http://www.ofdspec.org/2016\"" + resAttr + "><ofd:Fonts>"
                + "<ofd:Font ID=\"1\" FontName=\"DejaVuSans\"><ofd:FontFile>" + fontFile + "</ofd:FontFile></ofd:Font></ofd:Fonts></ofd:Res>")
                .getBytes(StandardCharsets.UTF_8));
        // Reads DejaVu Sans from a fixed system path, so the test needs that font installed there.
        files.put("Doc_0/Res/DejaVuSans.ttf", Files.readAllBytes(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf")));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Closing the ZipOutputStream in try-with-resources writes the zip's central directory.
        // toByteArray must therefore come after the block, or the package would be incomplete.
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue());
            }
        }
        return bos.toByteArray();
    }

    @Test
    public void ofdToSvgGlyphPath() throws Exception {
        // With BaseLoc "Res" the FontFile name is looked up under Doc_0/Res.
        Element svg = svgs(glyphOfd(" BaseLoc=\"Res\"", "DejaVuSans.ttf"), true, -1).get(0);
        assertEquals(0, svg.elements("text").size());
        List<Element> paths = svg.elements("path");
        // Ten paths match the characters of "Total:", "A1" and "Hi" (6 + 2 + 2), so every
        // character became a path and no text element remains.
        assertEquals(10, paths.size());
        assertEquals("#000000", paths.get(0).attributeValue("fill"));
        assertTrue(paths.get(0).attributeValue("d").startsWith("M "));
        // The last path is the "i" of the scaled "Hi". It keeps the same scale-and-offset matrix
        // that the scaled text has in ofdToSvgText.
        assertEquals("matrix(0.5 0 0 0.5 37.795276 136.062992)", paths.get(9).attributeValue("transform"));
        // 无 BaseLoc 时字体文件相对于 PublicRes.xml 所在目录
        assertEquals(10, svgs(glyphOfd("", "Res/DejaVuSans.ttf"), true, -1).get(0).elements("path").size());
        // 无内嵌字体时仍为文字
        assertEquals(0, svgs(invoice().toOfd(), true, 0).get(0).elements("path").size());
    }

    /** 同一文档的 OFD 与 PDF 解析出相同的行、内容，坐标相差不超过 2 点 */
    @Test
    public void ofdAndPdfReadAlike() throws Exception {
        DocBuilder builder = invoice();
        // One builder yields both the OFD and the PDF, so both readers see identical content.
        List<Element> pages = svgs(builder.toOfd(), false, -1);
        try (PDDocument pdf = PDDocument.load(builder.toPdf())) {
            assertEquals(pages.size(), pdf.getNumberOfPages());
            for (int i = 0; i < pages.size(); i++) {
                // getListByMap groups one page's svg into lines of TextCode. PdfReadUtil counts
                // pages from 1, hence i + 1.
                List<List<TextCode>> ofdLines = OfdReadUtils.getListByMap(pages.get(i));
                List<List<PdfTextCode>> pdfLines = PdfReadUtil.getContentListByPageNum(pdf, i + 1);
                assertEquals(pdfLines.size(), ofdLines.size());
                for (int l = 0; l < ofdLines.size(); l++) {
                    assertEquals(pdfLines.get(l).size(), ofdLines.get(l).size());
                    for (int c = 0; c < ofdLines.get(l).size(); c++) {
                        TextCode ofdCode = ofdLines.get(l).get(c);
                        // PdfTextCode is held as TextCode here, so both are compared through the
                        // same getters.
                        TextCode pdfCode = pdfLines.get(l).get(c);
                        assertEquals(pdfCode.getContent(), ofdCode.getContent());
                        // Line counts, segment counts and content must match exactly, while x and
                        // y may differ by up to 2.
                        assertTrue(ofdCode.getX().subtract(pdfCode.getX()).abs().compareTo(new BigDecimal("2")) <= 0);
                        assertTrue(ofdCode.getY().subtract(pdfCode.getY()).abs().compareTo(new BigDecimal("2")) <= 0);
                    }
                }
            }
            // 缩放的表头与紧随的值连成一段，小比例缩放的"金额"与其后的值分开
            List<TextCode> line = OfdReadUtils.getListByMap(pages.get(0)).get(1);
            assertEquals("项目名称办公用品", line.get(0).getContent());
            assertEquals("金额", line.get(1).getContent());
        }
    }
}
