/*
 * Holds the layout and state that one invoice PDF rendering reads: groups of PDFTemplatePosition
 * entries for text areas, a single page-number position, a RightLinePosition made of two
 * positions, a QR code image and its location, the industry SpecialTypeEnum, and test and input
 * flags. It has no logic of its own. Every field starts as null, 0 or false until a setter fills
 * it, and each getter returns the stored object itself, not a copy.
 */
package kd.imc.rim.file.service.einvoicepdf.dto;

import com.lowagie.text.Image;

import java.util.List;

import kd.imc.rim.file.service.einvoicepdf.enums.SpecialTypeEnum;

/**
 * 模板数据存放
 */
public class FDEIPositionContent {
    /**
     * These five fields have no access modifier, so code in the same package can read or replace
     * them directly without the setters; the remaining fields are private and are reached only
     * through the accessors.
     */
    List<PDFTemplatePosition> jjzPositionList;
    List<PDFTemplatePosition> titlePositionList;
    List<PDFTemplatePosition> drawerPositionList;
    PDFTemplatePosition pageNoPosition;

    List<PDFTemplatePosition> basicPositionList;

    /**
     * 代表当前的页数
     */
    private int pageNumber;

    /**
     * 存放每页显示的数据大小
     */
    private List<Integer> currentPageSizeList;

    /**
     * 货物或应税劳务信息
     */
    private List<List<PDFTemplatePosition>> detailPositionList;

    /**
     * A list of lists: each inner list is a separate group of positions, and nothing here fixes
     * how many groups there are or how many positions each holds; the detail, special and remark
     * fields have the same shape.
     */
    private List<List<PDFTemplatePosition>> subMoneyPositionList;

    /**
     * 合计
     */
    private List<PDFTemplatePosition> lastPositionList;

    private List<List<PDFTemplatePosition>> specialPositionList;
    /**
     * 二维码地址
     */
    private String ewmLocation;

    /**
     * 二维码图片
     */
    private Image ewmImage;

    /**
     * 行业类型
     */
    private SpecialTypeEnum specialType;

    /**
     * 右侧单条直线
     */
    private RightLinePosition rightLinePosition;

    /**
     * 备注
     */
    private List<List<PDFTemplatePosition>> remarkPositionList;

    /**
     * 测试标记
     */
    private boolean isTest;

    /**
     * 进项入口
     */
    private boolean isInput;


    /**
     * Returns the live list held here, so adding or removing entries through it changes this
     * object's content for every other holder of the reference.
     */
    public List<PDFTemplatePosition> getJjzPositionList() {
        return jjzPositionList;
    }

    public void setJjzPositionList(List<PDFTemplatePosition> jjzPositionList) {
        this.jjzPositionList = jjzPositionList;
    }

    public List<PDFTemplatePosition> getTitlePositionList() {
        return titlePositionList;
    }

    public void setTitlePositionList(List<PDFTemplatePosition> titlePositionList) {
        this.titlePositionList = titlePositionList;
    }

    public List<PDFTemplatePosition> getDrawerPositionList() {
        return drawerPositionList;
    }

    public void setDrawerPositionList(List<PDFTemplatePosition> drawerPositionList) {
        this.drawerPositionList = drawerPositionList;
    }

    public PDFTemplatePosition getPageNoPosition() {
        return pageNoPosition;
    }

    public void setPageNoPosition(PDFTemplatePosition pageNoPosition) {
        this.pageNoPosition = pageNoPosition;
    }

    public List<PDFTemplatePosition> getBasicPositionList() {
        return basicPositionList;
    }

    public void setBasicPositionList(List<PDFTemplatePosition> basicPositionList) {
        this.basicPositionList = basicPositionList;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Stores any int as given, with no range check, and nothing here ties it to the size of
     * currentPageSizeList.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public List<Integer> getCurrentPageSizeList() {
        return currentPageSizeList;
    }

    public void setCurrentPageSizeList(List<Integer> currentPageSizeList) {
        this.currentPageSizeList = currentPageSizeList;
    }

    public List<List<PDFTemplatePosition>> getDetailPositionList() {
        return detailPositionList;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list show up here
     * too.
     */
    public void setDetailPositionList(List<List<PDFTemplatePosition>> detailPositionList) {
        this.detailPositionList = detailPositionList;
    }

    public List<List<PDFTemplatePosition>> getSubMoneyPositionList() {
        return subMoneyPositionList;
    }

    public void setSubMoneyPositionList(List<List<PDFTemplatePosition>> subMoneyPositionList) {
        this.subMoneyPositionList = subMoneyPositionList;
    }

    public Image getEwmImage() {
        return ewmImage;
    }

    public void setEwmImage(Image ewmImage) {
        this.ewmImage = ewmImage;
    }

    public SpecialTypeEnum getSpecialType() {
        return specialType;
    }

    public void setSpecialType(SpecialTypeEnum specialType) {
        this.specialType = specialType;
    }

    public List<PDFTemplatePosition> getLastPositionList() {
        return lastPositionList;
    }

    public void setLastPositionList(List<PDFTemplatePosition> lastPositionList) {
        this.lastPositionList = lastPositionList;
    }

    public List<List<PDFTemplatePosition>> getSpecialPositionList() {
        return specialPositionList;
    }

    public void setSpecialPositionList(List<List<PDFTemplatePosition>> specialPositionList) {
        this.specialPositionList = specialPositionList;
    }

    public String getEwmLocation() {
        return ewmLocation;
    }

    public void setEwmLocation(String ewmLocation) {
        this.ewmLocation = ewmLocation;
    }

    public RightLinePosition getRightLinePosition() {
        return rightLinePosition;
    }

    public void setRightLinePosition(RightLinePosition rightLinePosition) {
        this.rightLinePosition = rightLinePosition;
    }

    public List<List<PDFTemplatePosition>> getRemarkPositionList() {
        return remarkPositionList;
    }

    public void setRemarkPositionList(List<List<PDFTemplatePosition>> remarkPositionList) {
        this.remarkPositionList = remarkPositionList;
    }

    public boolean isTest() {
        return isTest;
    }

    /**
     * Bean-style boolean pair: the property is test (isTest/setTest), while the backing field is
     * named isTest, so this assignment writes the field.
     */
    public void setTest(boolean test) {
        isTest = test;
    }

    public boolean isInput() {
        return isInput;
    }

    public void setInput(boolean input) {
        isInput = input;
    }
}
