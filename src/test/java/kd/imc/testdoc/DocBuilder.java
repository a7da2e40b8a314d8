/*
 * Collects positioned text items per page and writes them out either as an OFD zip package or as a
 * PDF. Both outputs use the same character advance, so each glyph lands in the same place. label
 * and text differ only in OFD, where labels go to the page's template and text to the page
 * content. Every add goes to the last page, so callers must call page() before drawing the next
 * page's content.
 */
package kd.imc.testdoc;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 测试用文档构造器：同一份文字内容生成 OFD 与 PDF。
 * 坐标 (x, y) 为文字基线起点，单位 mm，自页面左上角起；label 为固定标签（OFD 中放在该页的模板页），
 * text 为变量值（OFD 中放在页面 Content.xml）。字符步进：中文/全角一个字号，ASCII 半个字号。
 */
public class DocBuilder {

    private static final String NS = "xmlns:ofd=\"http://www.ofdspec.org/2016\"";

    private final float widthMm;

    private final float heightMm;

    /** 每页的文字：label/text/scaled */
    private final List<List<Item>> pages = new ArrayList<>();

    public DocBuilder(float widthMm, float heightMm) {
        this.widthMm = widthMm;
        this.heightMm = heightMm;
        // Opens the first page, so add always has a list to write to.
        page();
    }

    public DocBuilder page() {
        pages.add(new ArrayList<>());
        return this;
    }

    public DocBuilder label(float xMm, float yMm, float sizeMm, String text) {
        return add(true, xMm, yMm, sizeMm, 1, text);
    }

    public DocBuilder text(float xMm, float yMm, float sizeMm, String text) {
        return add(false, xMm, yMm, sizeMm, 1, text);
    }

    /** 带 CTM "scale 0 0 scale 0 0" 的文字对象，字号 sizeMm，实际大小 sizeMm*scale */
    public DocBuilder scaled(float xMm, float yMm, float sizeMm, float scale, String text) {
        return add(false, xMm, yMm, sizeMm, scale, text);
    }

    private DocBuilder add(boolean label, float x, float y, float size, float scale, String text) {
        pages.get(pages.size() - 1).add(new Item(label, x, y, size, scale, text));
        return this;
    }

    public byte[] toOfd() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            put(zip, "OFD.xml", "<ofd:OFD " + NS + " Version=\"1.0\" DocType=\"OFD\"><ofd:DocBody><ofd:DocInfo><ofd:DocID>test</ofd:DocID>"
                    + "</ofd:DocInfo><ofd:DocRoot>Doc_0/Document.xml</ofd:DocRoot></ofd:DocBody></ofd:OFD>");
            // ID 1 为字体，模板页 ID 为 2+页号，其余对象 ID 依次递增
            int id = 2 + pages.size();
            // For example, with one page of three items the objects get IDs 3 to 5, the page 6,
            // the template layer 7 and the content layer 8. MaxUnitID is then written as 9, the
            // next unused value.
            StringBuilder templates = new StringBuilder();
            StringBuilder pageList = new StringBuilder();
            for (int n = 0; n < pages.size(); n++) {
                templates.append("<ofd:TemplatePage ID=\"").append(2 + n).append("\" BaseLoc=\"Tpls/Tpl_").append(n).append("/Content.xml\"/>");
                StringBuilder tpl = new StringBuilder();
                StringBuilder content = new StringBuilder();
                // Labels and text share the running id, so IDs follow item order within each page.
                for (Item item : pages.get(n)) {
                    (item.label ? tpl : content).append(item.toTextObject(id++));
                }
                pageList.append("<ofd:Page ID=\"").append(id++).append("\" BaseLoc=\"Pages/Page_").append(n).append("/Content.xml\"/>");
                put(zip, "Doc_0/Tpls/Tpl_" + n + "/Content.xml", "<ofd:Page " + NS + "><ofd:Content><ofd:Layer ID=\"" + id++ + "\">"
                        + tpl + "</ofd:Layer></ofd:Content></ofd:Page>");
                put(zip, "Doc_0/Pages/Page_" + n + "/Content.xml", "<ofd:Page " + NS + "><ofd:Template TemplateID=\"" + (2 + n)
                        + "\" ZOrder=\"Background\"/><ofd:Content><ofd:Layer ID=\"" + id++ + "\">" + content + "</ofd:Layer></ofd:Content></ofd:Page>");
            }
            put(zip, "Doc_0/PublicRes.xml", "<ofd:Res " + NS + " BaseLoc=\"Res\"><ofd:Fonts><ofd:Font ID=\"1\" FontName=\"宋体\" FamilyName=\"宋体\"/>"
                    + "</ofd:Fonts></ofd:Res>");
            put(zip, "Doc_0/Document.xml", "<ofd:Document " + NS + "><ofd:CommonData><ofd:MaxUnitID>" + id + "</ofd:MaxUnitID><ofd:PageArea>"
                    + "<ofd:PhysicalBox>0 0 " + num(widthMm) + " " + num(heightMm) + "</ofd:PhysicalBox></ofd:PageArea>"
                    + "<ofd:PublicRes>PublicRes.xml</ofd:PublicRes>" + templates + "</ofd:CommonData><ofd:Pages>" + pageList + "</ofd:Pages></ofd:Document>");
        } catch (Exception e) {
            // Any failure while writing the zip is rethrown unchecked, so callers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
        return bos.toByteArray();
    }

    public byte[] toPdf() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PDF y grows upward from the bottom, so each baseline is placed at heightPt - pt(y).
        float heightPt = pt(heightMm);
        Document document = new Document(new Rectangle(pt(widthMm), heightPt), 0, 0, 0, 0);
        PdfWriter writer = PdfWriter.getInstance(document, bos);
        BaseFont font;
        try {
            // A CJK CMap font. If it cannot be loaded, toPdf fails with IllegalStateException
            // before any page is drawn.
            font = BaseFont.createFont("STSongStd-Light", "UniGB-UCS2-H", false);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        document.open();
        for (int n = 0; n < pages.size(); n++) {
            if (n > 0) {
                // Marking the page non-empty makes newPage start a page even when the previous one
                // had no text, so PDF pages stay aligned with the pages list.
                writer.setPageEmpty(false);
                document.newPage();
            }
            PdfContentByte cb = writer.getDirectContent();
            for (Item item : pages.get(n)) {
                cb.beginText();
                // The PDF size already includes scale. The OFD output instead keeps Size unscaled
                // and applies scale through CTM.
                cb.setFontAndSize(font, pt(item.size * item.scale));
                // 逐字定位，字符步进与 OFD 的 DeltaX 一致
                float x = item.x;
                for (int i = 0; i < item.text.length(); i++) {
                    // 比例字形（i、j、-、. 等）窄于步进时会留下真实票面没有的字间空隙，横向缩放使字形恰好占满步进
                    float step = advance(item.text.charAt(i), item.size) * item.scale;
                    float glyph = font.getWidthPoint(item.text.charAt(i), pt(item.size * item.scale));
                    // Scaling of 100 * step / glyph width stretches or narrows each glyph to fill
                    // its advance. A zero-width glyph keeps 100, avoiding a division by zero.
                    cb.setHorizontalScaling(glyph > 0 ? 100 * pt(step) / glyph : 100);
                    cb.setTextMatrix(pt(x), heightPt - pt(item.y));
                    cb.showText(String.valueOf(item.text.charAt(i)));
                    x += step;
                }
                cb.endText();
            }
        }
        document.close();
        return bos.toByteArray();
    }

    private static float advance(char c, float size) {
        // Characters below 128 advance half the size, all others a full size: at size 3, "A" moves
        // 1.5 mm and a Chinese character 3 mm.
        return c < 128 ? size / 2 : size;
    }

    private static float pt(float mm) {
        // 72 points per inch and 25.4 mm per inch, so 210 mm is about 595.3 pt.
        return mm * 72 / 25.4f;
    }

    private static String num(float value) {
        // new BigDecimal(float) keeps the exact binary value, so rounding to 4 places removes
        // float noise. stripTrailingZeros followed by toPlainString gives "3" for 3.0 and "100"
        // rather than "1E+2".
        return new BigDecimal(value).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static void put(ZipOutputStream zip, String name, String xml) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        // Each entry is prefixed with the XML declaration and encoded as UTF-8 to match it.
        zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    private static class Item {

        final boolean label;

        final float x, y, size, scale;

        final String text;

        Item(boolean label, float x, float y, float size, float scale, String text) {
            this.label = label;
            this.x = x;
            this.y = y;
            this.size = size;
            this.scale = scale;
            this.text = text;
        }

        /** Boundary 左上角 (x, y-实际字号)，TextCode X=0 Y=size，有缩放时加 CTM */
        String toTextObject(int id) {
            // deltas holds the advance of the previous character for each gap, so n characters
            // yield n - 1 values, while width sums all n advances.
            List<String> deltas = new ArrayList<>();
            float width = 0;
            for (int i = 0; i < text.length(); i++) {
                if (i > 0) {
                    deltas.add(num(advance(text.charAt(i - 1), size)));
                }
                width += advance(text.charAt(i), size);
            }
            // When every gap is equal, the shorthand "g count value" is used: "AB12" at size 3
            // gives "g 3 1.5". A one-character string gets no DeltaX.
            String deltaX = deltas.isEmpty() ? "" : " DeltaX=\"" + (deltas.stream().distinct().count() == 1
                    ? "g " + deltas.size() + " " + deltas.get(0) : String.join(" ", deltas)) + "\"";
            // The Boundary top is the baseline minus the scaled size, and TextCode Y=size puts the
            // baseline at the bottom of that box. Only & and < are escaped in the text.
            return "<ofd:TextObject ID=\"" + id + "\" Boundary=\"" + num(x) + " " + num(y - size * scale) + " " + num(width * scale) + " "
                    + num(size * scale) + "\" Font=\"1\" Size=\"" + num(size) + "\"" + (scale == 1 ? "" : " CTM=\"" + num(scale) + " 0 0 "
                    + num(scale) + " 0 0\"") + "><ofd:FillColor Value=\"0 0 0\"/><ofd:TextCode X=\"0\" Y=\"" + num(size) + "\"" + deltaX + ">"
                    + text.replace("&", "&amp;").replace("<", "&lt;") + "</ofd:TextCode></ofd:TextObject>";
        }
    }
}
