/*
 * Holds one invoice detail line as twelve strings: goods name, spec and model, plate, unit,
 * quantity, unit price, amount, tax rate, tax, a zero-rate flag, and a start and end date. It has
 * no logic: every field starts null and changes only through its setter, with no parsing or
 * checks. VatInvoice holds these lines in its item list.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

/**
 * 发票明细行
 */
public class VatInvoiceItem {

    /**
     * 项目名称
     */
    private String goodsName;

    /**
     * 规格型号
     */
    private String specModel;

    /**
     * 车牌号
     */
    private String vehPlate;

    /**
     * 单位
     */
    private String unit;

    /**
     * 数量
     */
    private String num;

    /**
     * 单价
     */
    private String unitPrice;

    /**
     * 金额
     */
    private String detailAmount;

    /**
     * 税率
     */
    private String taxRate;

    /**
     * 税额
     */
    private String taxAmount;

    /**
     * 零税率标志
     */
    private String zeroTaxRateFlag;

    /**
     * 通行日期起
     */
    private String startDate;

    /**
     * 通行日期止
     */
    private String endDate;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSpecModel() {
        return specModel;
    }

    public void setSpecModel(String specModel) {
        this.specModel = specModel;
    }

    public String getVehPlate() {
        return vehPlate;
    }

    /**
     * vehPlate is its own column next to specModel; lines without a plate leave it null.
     */
    public void setVehPlate(String vehPlate) {
        this.vehPlate = vehPlate;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getNum() {
        return num;
    }

    /**
     * Quantity, unit price, amount and tax are kept as printed text, so nothing here checks that
     * quantity times unit price equals the amount.
     */
    public void setNum(String num) {
        this.num = num;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getDetailAmount() {
        return detailAmount;
    }

    public void setDetailAmount(String detailAmount) {
        this.detailAmount = detailAmount;
    }

    public String getTaxRate() {
        return taxRate;
    }

    /**
     * The line rate is separate from the zero-rate flag; setting one leaves the other unchanged.
     */
    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getZeroTaxRateFlag() {
        return zeroTaxRateFlag;
    }

    public void setZeroTaxRateFlag(String zeroTaxRateFlag) {
        this.zeroTaxRateFlag = zeroTaxRateFlag;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * startDate and endDate are independent strings; nothing orders them or checks that start
     * comes before end.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
