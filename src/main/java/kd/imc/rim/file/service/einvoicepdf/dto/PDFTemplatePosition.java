/*
 * Carries the settings for one element placed on a PDF template: text placement and content with
 * its font, alignment, size, colour and spacing, plus path placement, transform, line width and
 * stroke and fill colours. It is serializable under a fixed version id, and clone gives a separate
 * copy, so a position can be duplicated and the copy edited without touching the original.
 */
package kd.imc.rim.file.service.einvoicepdf.dto;

import java.io.Serializable;

public class PDFTemplatePosition implements Serializable, Cloneable {

    /**
     * The fixed id keeps serialized forms readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 6512488865200915473L;
    private String textLocation;
    private String msg;
    private String fontName;
    /**
     * Numeric fields that are never set (fontAlign, fontSize, space, width) stay at 0.
     */
    private int fontAlign;
    private float fontSize;
    private String ctm;// 地址偏移。
    private String color;//文字颜色
    private float space;//文字间隔空格
    private String pathLocation;
    private String transform;
    private float width;//线的宽度
    private String strokeColor;
    private String fillColor;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getTextLocation() {
        return textLocation;
    }

    public void setTextLocation(String textLocation) {
        this.textLocation = textLocation;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getFontAlign() {
        return fontAlign;
    }

    public void setFontAlign(int fontAlign) {
        this.fontAlign = fontAlign;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public String getCtm() {
        return ctm;
    }

    public void setCtm(String ctm) {
        this.ctm = ctm;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public float getSpace() {
        return space;
    }

    public void setSpace(float space) {
        this.space = space;
    }

    public String getPathLocation() {
        return pathLocation;
    }

    public void setPathLocation(String pathLocation) {
        this.pathLocation = pathLocation;
    }

    public String getTransform() {
        return transform;
    }

    public void setTransform(String transform) {
        this.transform = transform;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public String getFillColor() {
        return fillColor;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }


    /**
     * Makes a shallow copy through Object.clone. Every field is a String or a primitive, and
     * Strings are immutable, so the copy shares nothing that can change.
     */
    @Override
    public PDFTemplatePosition clone() {
        try {
            return (PDFTemplatePosition) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached in practice: the class implements Cloneable, so super.clone does not
            // throw; the error only flags that broken assumption.
            throw new AssertionError();
        }
    }



}
