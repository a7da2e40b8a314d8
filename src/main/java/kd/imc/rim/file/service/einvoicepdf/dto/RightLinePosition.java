/*
 * Pairs a top and a bottom PDFTemplatePosition that make up the single right-side line in
 * FDEIPositionContent; both fields are package-private and start null.
 */
package kd.imc.rim.file.service.einvoicepdf.dto;

public class RightLinePosition {
    // 上半部分
    PDFTemplatePosition topPosition;
    PDFTemplatePosition bottomPosition;


    public PDFTemplatePosition getTopPosition() {
        return topPosition;
    }

    public void setTopPosition(PDFTemplatePosition topPosition) {
        this.topPosition = topPosition;
    }

    public PDFTemplatePosition getBottomPosition() {
        return bottomPosition;
    }

    public void setBottomPosition(PDFTemplatePosition bottomPosition) {
        this.bottomPosition = bottomPosition;
    }
}
