/*
 * Converts an OFD package into an SVG string for later text extraction. ofdToSvgStr unzips the
 * bytes, follows OFD.xml to Document.xml, and reads the page size and template locations. For each
 * selected page it draws template text first and page text after. addTextObjects walks each
 * content tree and hands TextObjects to addTextObject. That method emits text/tspan elements in
 * millimetres, or glyph outline paths when readFonts loaded an embedded font. Entries are looked
 * up by in-package path, built with resolve and folder.
 */
package kd.imc.aws.ofd.util.ofd;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.imc.aws.ofd.util.CompressHelper;

import org.apache.batik.svggen.font.Font;
import org.apache.batik.svggen.font.Glyph;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * OFD转SVG工具类。
 * 按 GB/T 33190 读取 OFD 包：OFD.xml → Document.xml → 各页 Content.xml 及其引用的模板页，
 * 输出形如 &lt;svgs&gt;&lt;svg&gt;...&lt;/svg&gt;&lt;/svgs&gt; 的字符串，每页一个 svg。
 * 每个 TextCode 写成一个 text 元素（x、y、font-size 单位 mm），每个字符一个 tspan；
 * 有 CTM 的文字对象写对象内坐标，Boundary 原点并入 transform="matrix(a b c d e f)" 的 e、f（px，96 dpi）。
 * glyphPath 为 true 时，内嵌了字体文件的文字对象改为输出字形轮廓 path（坐标 px）。
 */
public class OfdConvertUtil {

    /**
     * OFD转SVG字符串
     *
     * @param ofd       OFD文件字节
     * @param glyphPath 是否将内嵌字体的文字转为字形轮廓path
     * @param pageIndex 页索引（从0开始），-1 表示全部页
     * @return &lt;svgs&gt; 包裹的各页 svg
     */
    public static String ofdToSvgStr(byte[] ofd, boolean glyphPath, int pageIndex) throws Exception {
        Map<String, byte[]> files = CompressHelper.decompress(ofd);
        // Resolving against "" turns both "/Doc_0/Document.xml" and "Doc_0/Document.xml" into the
        // map key "Doc_0/Document.xml".
        String docPath = resolve("", readXml(files, "OFD.xml").element("DocBody").elementTextTrim("DocRoot"));
        // Paths inside the document are relative to the folder of its Document.xml.
        String docDir = folder(docPath);
        Element document = readXml(files, docPath);
        Element commonData = document.element("CommonData");
        // PhysicalBox "0 0 210 140" gives box[2]=210 and box[3]=140, used as width and height in
        // mm; every page gets this one document-level size.
        String[] box = commonData.element("PageArea").elementTextTrim("PhysicalBox").split("\\s+");
        Map<String, String> templates = new HashMap<>();
        // Maps each template ID to its resolved Content path, which later pages look up by their
        // TemplateID attribute.
        for (Element templatePage : commonData.elements("TemplatePage")) {
            templates.put(templatePage.attributeValue("ID"), resolve(docDir, templatePage.attributeValue("BaseLoc")));
        }
        // With glyphPath false the map is empty, so every font lookup yields null and all text
        // takes the text/tspan route.
        Map<String, Font> fonts = glyphPath ? readFonts(files, docDir, commonData) : Collections.<String, Font>emptyMap();

        Element svgs = DocumentHelper.createElement("svgs");
        List<Element> pages = document.element("Pages").elements("Page");
        for (int i = 0; i < pages.size(); i++) {
            // pageIndex -1 keeps every page; an index past the last page adds no svg and returns
            // an empty svgs element.
            if (pageIndex >= 0 && pageIndex != i) {
                continue;
            }
            Element svg = svgs.addElement("svg").addAttribute("width", box[2] + "mm").addAttribute("height", box[3] + "mm");
            // A page BaseLoc such as "Pages/Page_0/Content.xml" becomes
            // "Doc_0/Pages/Page_0/Content.xml" under docDir.
            Element page = readXml(files, resolve(docDir, pages.get(i).attributeValue("BaseLoc")));
            // 模板页（发票的固定标签）先画，页面内容在其上
            for (Element template : page.elements("Template")) {
                addTextObjects(svg, readXml(files, templates.get(template.attributeValue("TemplateID"))), fonts);
            }
            addTextObjects(svg, page, fonts);
        }
        return svgs.asXML();
    }

    /**
     * 读取 PublicRes、DocumentRes 中声明了 FontFile 的字体，key 为字体ID
     */
    private static Map<String, Font> readFonts(Map<String, byte[]> files, String docDir, Element commonData) throws Exception {
        // PublicRes entries are read before DocumentRes, so if both declare the same font ID the
        // DocumentRes font replaces the earlier one in the map.
        Map<String, Font> fonts = new HashMap<>();
        List<Element> resList = new ArrayList<>(commonData.elements("PublicRes"));
        resList.addAll(commonData.elements("DocumentRes"));
        for (Element resEle : resList) {
            String resPath = resolve(docDir, resEle.getTextTrim());
            Element res = readXml(files, resPath);
            Element fontsEle = res.element("Fonts");
            if (fontsEle == null) {
                continue;
            }
            // 无 BaseLoc 时字体文件相对于资源文件所在目录
            String baseLoc = res.attributeValue("BaseLoc");
            // For resPath "Doc_0/PublicRes.xml", BaseLoc "Res" gives "Doc_0/Res/", and no BaseLoc
            // gives "Doc_0/".
            String resDir = baseLoc == null ? folder(resPath) : resolve(folder(resPath), baseLoc) + "/";
            for (Element fontEle : fontsEle.elements("Font")) {
                String fontFile = fontEle.elementTextTrim("FontFile");
                // Fonts without an embedded file are left out of the map, so their text objects
                // fall back to text elements.
                if (fontFile == null) {
                    continue;
                }
                // batik 只能从文件读取字体
                File tempFile = File.createTempFile("ofd_font", ".ttf");
                try {
                    // The temp file is deleted in finally whether or not reading the font
                    // succeeds.
                    Files.write(tempFile.toPath(), files.get(resolve(resDir, fontFile)));
                    fonts.put(fontEle.attributeValue("ID"), Font.create(tempFile.getPath()));
                } finally {
                    tempFile.delete();
                }
            }
        }
        return fonts;
    }

    /**
     * 递归查找 TextObject（含 Layer、PageBlock 下的）
     */
    private static void addTextObjects(Element svg, Element parent, Map<String, Font> fonts) throws Exception {
        // Children are visited in document order at any depth, so later objects are appended after
        // earlier ones; a TextObject's own children are not walked.
        for (Element child : parent.elements()) {
            if ("TextObject".equals(child.getName())) {
                // The TextObject's Font attribute selects the loaded font; when none was loaded
                // for that ID, the call gets null and writes text elements.
                addTextObject(svg, child, fonts.get(child.attributeValue("Font")));
            } else {
                addTextObjects(svg, child, fonts);
            }
        }
    }

    private static void addTextObject(Element svg, Element textObject, Font font) throws Exception {
        // Boundary is "x y w h" in mm; only its origin (x, y) is used.
        BigDecimal[] boundary = toNumbers(textObject.attributeValue("Boundary"));
        BigDecimal size = new BigDecimal(textObject.attributeValue("Size"));
        BigDecimal[] ctm = toNumbers(textObject.attributeValue("CTM"));
        // 有CTM：坐标取对象内坐标，Boundary 原点加 CTM 平移写入 matrix 的 e、f（px）；无CTM：坐标加上 Boundary 原点
        String matrix = null;
        BigDecimal originX = boundary[0];
        BigDecimal originY = boundary[1];
        // With Boundary origin (10,20) and CTM "0.35 0 0 0.35 1 2", e = 11·96/25.4 = 41.574803 and
        // f = 22·96/25.4 = 83.149606; character positions then come from TextCode X/Y alone.
        if (ctm != null) {
            matrix = "matrix(" + ctm[0].toPlainString() + " " + ctm[1].toPlainString() + " " + ctm[2].toPlainString() + " "
                    + ctm[3].toPlainString() + " " + mmToPx(originX.add(ctm[4])) + " " + mmToPx(originY.add(ctm[5])) + ")";
            originX = BigDecimal.ZERO;
            originY = BigDecimal.ZERO;
        }
        // The colour is used only by glyph paths; text elements get no fill attribute.
        String fillColor = getFillColor(textObject);
        for (Element textCode : textObject.elements("TextCode")) {
            String text = textCode.getText();
            // Without a CTM the origin is added directly: origin x 10 plus X=2 gives x=12 mm.
            BigDecimal x = originX.add(new BigDecimal(textCode.attributeValue("X")));
            BigDecimal y = originY.add(new BigDecimal(textCode.attributeValue("Y")));
            List<BigDecimal> deltaX = toDeltas(textCode.attributeValue("DeltaX"));
            List<BigDecimal> deltaY = toDeltas(textCode.attributeValue("DeltaY"));
            Element textEle = null;
            // One text element per TextCode holds one tspan per character.
            if (font == null) {
                textEle = svg.addElement("text").addAttribute("x", toMm(x)).addAttribute("y", toMm(y))
                        .addAttribute("font-size", toMm(size)).addAttribute("transform", matrix);
            }
            for (int i = 0; i < text.length(); i++) {
                // 第 i 个字符相对前一个字符的偏移为 DeltaX[i-1]，缺省时横向按一个字号、纵向不偏移
                if (i > 0) {
                    // With X=2, size 4, DeltaX "g 2 3.5" and text "ABCD", the characters sit at 2,
                    // 5.5, 9 and 13: the third step has no delta and uses the font size.
                    x = x.add(i - 1 < deltaX.size() ? deltaX.get(i - 1) : size);
                    y = y.add(i - 1 < deltaY.size() ? deltaY.get(i - 1) : BigDecimal.ZERO);
                }
                if (textEle != null) {
                    textEle.addElement("tspan").addAttribute("x", toMm(x)).addAttribute("y", toMm(y))
                            .setText(String.valueOf(text.charAt(i)));
                    continue;
                }
                // Looks the character up in the TrueType cmap subtable for platform 3, encoding 1
                // (Windows Unicode) to get its glyph index.
                int glyphIndex = font.getCmapTable().getCmapFormat((short) 3, (short) 1).mapCharCode(text.charAt(i));
                Glyph glyph = font.getGlyph(glyphIndex);
                // 空格等无轮廓的字形没有 Glyph
                if (glyph == null) {
                    continue;
                }
                // The scale is font size over units per em, so size 3.5 with 1000 units gives
                // 0.0035; the matrix, if any, is passed as a ready-made transform attribute.
                String path = OfdGlyphUtils.convertGlyphToPath(glyph, x.floatValue(), y.floatValue(),
                        size.floatValue() / font.getHeadTable().getUnitsPerEm(), fillColor,
                        matrix == null ? null : "transform='" + matrix + "'");
                // The returned path text is parsed as XML and its root element copied into the
                // svg, so a non-empty result must be one well-formed element.
                if (!path.isEmpty()) {
                    svg.add(DocumentHelper.parseText(path).getRootElement().createCopy());
                }
            }
        }
    }

    /**
     * FillColor Value "r g b" 转为 "#rrggbb"，缺省为黑色
     */
    private static String getFillColor(Element textObject) {
        // A Value of "255 0 0" becomes "#ff0000"; a missing FillColor or Value gives black.
        Element fillColor = textObject.element("FillColor");
        if (fillColor == null || fillColor.attributeValue("Value") == null) {
            return "#000000";
        }
        String[] rgb = fillColor.attributeValue("Value").trim().split("\\s+");
        return String.format("#%02x%02x%02x", Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
    }

    /**
     * 解析 DeltaX/DeltaY，"g 3 4.2" 表示 3 个 4.2
     */
    private static List<BigDecimal> toDeltas(String value) {
        // A null attribute yields an empty list, so every character falls back to the default step
        // in addTextObject.
        List<BigDecimal> deltas = new ArrayList<>();
        if (value == null) {
            return deltas;
        }
        String[] items = value.trim().split("\\s+");
        for (int i = 0; i < items.length; i++) {
            // "1 g 3 4.2 2" expands to [1, 4.2, 4.2, 4.2, 2]; the g marker is followed by a count
            // and then the repeated value.
            if ("g".equals(items[i])) {
                int count = Integer.parseInt(items[i + 1]);
                BigDecimal delta = new BigDecimal(items[i + 2]);
                for (int j = 0; j < count; j++) {
                    deltas.add(delta);
                }
                // Skips the count and value tokens just consumed, so the loop resumes after the
                // group.
                i += 2;
            } else if (!items[i].isEmpty()) {
                deltas.add(new BigDecimal(items[i]));
            }
        }
        return deltas;
    }

    /**
     * Returns null for a missing attribute so callers can test for an absent CTM; otherwise
     * numbers follow the attribute's order.
     */
    private static BigDecimal[] toNumbers(String value) {
        if (value == null) {
            return null;
        }
        String[] items = value.trim().split("\\s+");
        BigDecimal[] numbers = new BigDecimal[items.length];
        for (int i = 0; i < items.length; i++) {
            numbers[i] = new BigDecimal(items[i]);
        }
        return numbers;
    }

    private static Element readXml(Map<String, byte[]> files, String path) throws Exception {
        // Each call parses the entry at path with a new SAXReader and returns its root element.
        return new SAXReader().read(new ByteArrayInputStream(files.get(path))).getRootElement();
    }

    /**
     * 以 "/" 开头的路径相对包根目录，否则相对 dir
     */
    private static String resolve(String dir, String loc) {
        // resolve("Doc_0/", "/Res/a.xml") gives "Res/a.xml"; resolve("Doc_0/", "Pages/p.xml")
        // gives "Doc_0/Pages/p.xml".
        return loc.startsWith("/") ? loc.substring(1) : dir + loc;
    }

    private static String folder(String path) {
        // "Doc_0/Document.xml" gives "Doc_0/"; a path with no slash gives "" because lastIndexOf
        // returns -1.
        return path.substring(0, path.lastIndexOf('/') + 1);
    }

    private static String toMm(BigDecimal value) {
        // 3.500 becomes "3.5mm" and 10.00 becomes "10mm", since toPlainString avoids the 1E+1 form
        // that stripTrailingZeros leaves.
        return value.stripTrailingZeros().toPlainString() + "mm";
    }

    /**
     * mm -> px（96 dpi）
     */
    private static String mmToPx(BigDecimal value) {
        // 25.4 mm gives 96 px; results keep at most six decimals, rounded half up.
        return value.multiply(new BigDecimal("96")).divide(new BigDecimal("25.4"), 6, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
