/*
 * Gives PDF characters the OFD TextCode type, passing position, width and text to it unchanged.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

import java.math.BigDecimal;

import kd.imc.aws.ofd.util.model.TextCode;

/**
 * PDF文本片段，与OFD文本片段同构，便于PDF读取复用OFD的行处理逻辑
 */
public class PdfTextCode extends TextCode {

    public PdfTextCode(BigDecimal x, BigDecimal y, BigDecimal width, String content) {
        super(x, y, width, content);
    }
}
