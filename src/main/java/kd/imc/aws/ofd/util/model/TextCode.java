/*
 * A positioned text fragment from a page. x, y and width place it, content holds the text that may
 * later be cleaned, and originalContent keeps the text as first given.
 */
package kd.imc.aws.ofd.util.model;

import java.math.BigDecimal;

/**
 * 文本片段：坐标、宽度、清洗后内容与原始内容
 */
public class TextCode {

    private BigDecimal x;

    private BigDecimal y;

    private BigDecimal width;

    private String content;

    private String originalContent;

    public TextCode(BigDecimal x, BigDecimal y, BigDecimal width, String content) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.content = content;
        // Both fields start with the same text, so a later setContent leaves the unmodified text
        // readable through getOriginalContent.
        this.originalContent = content;
    }

    public BigDecimal getX() {
        return x;
    }

    public BigDecimal getY() {
        return y;
    }

    public BigDecimal getWidth() {
        return width;
    }

    public void setWidth(BigDecimal width) {
        this.width = width;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOriginalContent() {
        return originalContent;
    }

    public void setOriginalContent(String originalContent) {
        this.originalContent = originalContent;
    }
}
