/*
 * Collects every character PDFBox emits during text extraction into a row-and-column map of
 * rounded coordinates instead of producing plain text. The map is then handed to DigitalPdfUtils
 * for final ordering.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

/**
 * 按字符收集坐标的PDF文本提取器，writeText 之后通过 getCoordinateMap 取得 Map<纵坐标,Map<横坐标,PdfTextCode>>。
 */
public class PDFTextStripperDigital extends PDFTextStripper {

    /**
     * The TreeMap keeps rows in ascending y, which runs top to bottom. Nothing clears it, so each
     * writeText call on one instance adds to the same map.
     */
    private final Map<BigDecimal, Map<BigDecimal, PdfTextCode>> coordinateMap = new TreeMap<>();

    public PDFTextStripperDigital() throws IOException {
        super();
    }

    /**
     * 记录每个字符：x 为左边，y 为基线（点，自左上角起），宽度为字形宽度，均取整，
     * 以便 setSortContentData 按 1 步进查找相邻行。
     */
    @Override
    protected void writeString(String text, List<TextPosition> textPositions) throws IOException {
        for (TextPosition position : textPositions) {
            // HALF_UP is applied to the exact float value: 12.5 becomes 13 and 12.49 becomes 12.
            BigDecimal x = new BigDecimal(position.getXDirAdj()).setScale(0, RoundingMode.HALF_UP);
            BigDecimal y = new BigDecimal(position.getYDirAdj()).setScale(0, RoundingMode.HALF_UP);
            BigDecimal width = new BigDecimal(position.getWidthDirAdj()).setScale(0, RoundingMode.HALF_UP);
            DigitalPdfUtils.setSortContentData(coordinateMap, x, y, width, PdfReadUtil.replaceSpecailChar(position.getUnicode()), 5);
        }
    }

    /**
     * 获取按行归并后的字符坐标
     *
     * @return Map<纵坐标,Map<横坐标,PdfTextCode>>
     */
    public Map<BigDecimal, Map<BigDecimal, PdfTextCode>> getCoordinateMap() {
        // The raw map goes through sortMap on every call; the result is not stored here.
        return DigitalPdfUtils.sortMap(coordinateMap);
    }
}
