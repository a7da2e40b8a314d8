/*
 * Draws SVG path elements onto an A4 PDF with PdfWritePathUtils.setPathValue, renders the page
 * back with PDFBox and samples single pixels. The samples confirm fills, strokes, closed subpaths,
 * quadratic curves, arcs and transforms. draw passes each parsed element, the OpenPDF direct
 * content and the A4 height to setPathValue. assertPixel maps an SVG point to a rendered pixel by
 * the 0.75 factor.
 */
package kd.imc.aws.ofd.util.pdf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.dom4j.DocumentHelper;
import org.junit.jupiter.api.Test;

/**
 * 将path绘制到A4页面，再以72dpi渲染（1pt = 1像素），按SVG坐标（1px = 0.75pt，y向下）检查像素颜色
 */
class PdfWritePathUtilsTest {

    /**
     * Colours are plain 24-bit RGB, and assertPixel masks alpha off before comparing.
     */
    private static final int RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF, BLACK = 0, WHITE = 0xFFFFFF;

    private static BufferedImage draw(String... paths) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document(PageSize.A4);
        PdfWriter writer = PdfWriter.getInstance(document, out);
        document.open();
        // All paths go to the same content layer in argument order, so later paths paint over
        // earlier ones.
        PdfContentByte under = writer.getDirectContent();
        for (String path : paths) {
            // Each string is parsed with dom4j and its root element is passed, so path strings
            // must be well-formed XML.
            PdfWritePathUtils.setPathValue(DocumentHelper.parseText(path).getRootElement(), under,
                PageSize.A4.getHeight());
        }
        // Closing the document finishes the PDF bytes in out before PDFBox loads them.
        document.close();
        try (PDDocument pdf = PDDocument.load(out.toByteArray())) {
            // Renders page 0 at 72 dpi, so one pixel is one point.
            return new PDFRenderer(pdf).renderImageWithDPI(0, 72);
        }
    }

    private static void assertPixel(BufferedImage image, float svgX, float svgY, int rgb) {
        // SVG (150,150) maps to pixel (112,112), since 112.5 is truncated. Sample points are
        // therefore kept well inside or outside shapes.
        int actual = image.getRGB((int) (svgX * 0.75f), (int) (svgY * 0.75f)) & 0xFFFFFF;
        assertEquals(Integer.toHexString(rgb), Integer.toHexString(actual), "at " + svgX + "," + svgY);
    }

    @Test
    void fillsAndStrokes() throws Exception {
        BufferedImage image = draw(
            "<path d='M 100 100 L 200 100 L 200 200 L 100 200 Z' fill='#ff0000'/>",
            // 无stroke时回退为fill值"none"，按黑色描边；16px线宽即12pt
            "<path d='M 100 300 L 300 300' fill='none' stroke-width='16px'/>",
            // 两个子路径：第一个由 Z 闭合，斜边 (200,800)-(100,700) 须画出
            "<path d='M 100 700 L 200 700 L 200 800 Z M 300 700 L 400 700 L 400 800 Z' fill='none' stroke='#000000' stroke-width='8px'/>");
        // The red square spans 100 to 200 on both axes, and samples 10px beyond its left, right
        // and bottom edges stay white.
        assertPixel(image, 150, 150, RED);
        assertPixel(image, 90, 150, WHITE);
        assertPixel(image, 210, 150, WHITE);
        assertPixel(image, 150, 210, WHITE);
        // A 16px stroke reaches 8px either side of y 300, so 294 is inside and 310 outside. x 320
        // lies past the line's end at 300.
        assertPixel(image, 200, 300, BLACK);
        assertPixel(image, 200, 294, BLACK);
        assertPixel(image, 200, 310, WHITE);
        assertPixel(image, 320, 300, WHITE);
        // (150,750) lies on the diagonal from (200,800) back to (100,700), which is drawn only if
        // Z closes the first subpath.
        assertPixel(image, 150, 750, BLACK);
    }

    @Test
    void drawsQuadraticCurveAndArc() throws Exception {
        BufferedImage image = draw(
            "<path d='M 100 400 Q 200 200 300 400 Z' fill='#0000ff'/>",
            // 圆心(400,200)、半径100，从(400,100)顺时针到(500,200)的弓形
            "<path d='M 400 100 A 100 100 90 0 1 500 200 Z' fill='#00ff00'/>");
        // The curve peaks at 0.25 × 400 + 0.5 × 200 + 0.25 × 400 = 300. So y 320 is inside, 280
        // above the peak and 410 below the base.
        assertPixel(image, 200, 320, BLUE);
        assertPixel(image, 200, 280, WHITE);
        assertPixel(image, 200, 410, WHITE);
        // (470,140) is about 92 from the centre and on the arc's side of the chord y = x − 300.
        // (480,110) is 120 away, outside the circle. (430,170) is within the circle but on the
        // centre's side of the chord.
        assertPixel(image, 470, 140, GREEN);
        assertPixel(image, 480, 110, WHITE);
        assertPixel(image, 430, 170, WHITE);
    }

    @Test
    void appliesTranslateAndRotatingMatrix() throws Exception {
        BufferedImage image = draw(
            "<path d='M 0 0 L 40 0 L 40 40 L 0 40 Z' fill='#ff0000' transform='translate(100,500)'/>",
            // 旋转90°：(x,y) -> (300-y, 600+x)，横向矩形变为 x 270~290、y 610~690 的竖向矩形
            "<path d='M 10 10 L 90 10 L 90 30 L 10 30 Z' fill='#0000ff' transform='matrix(0 1 -1 0 300 600)'/>");
        // translate moves the 40px square to x 100 to 140 and y 500 to 540. So (120,520) is red,
        // while the untranslated spot (20,20) and (150,520) stay white.
        assertPixel(image, 120, 520, RED);
        assertPixel(image, 20, 20, WHITE);
        assertPixel(image, 150, 520, WHITE);
        // (280,620) and (280,680) fall inside the rotated rectangle. x 260, 300 and 320 lie
        // outside its 270 to 290 range.
        assertPixel(image, 280, 620, BLUE);
        assertPixel(image, 280, 680, BLUE);
        assertPixel(image, 260, 650, WHITE);
        assertPixel(image, 300, 650, WHITE);
        assertPixel(image, 320, 620, WHITE);
    }
}
