/*
 * Data holder for one air itinerary e-ticket invoice, plus a list of flight segments. Every field
 * without a setter is named in one of AirEleTicketConstants' key arrays. The amounts, passenger
 * fields, status and flag have setters instead. invoiceType is fixed at construction, and every
 * other field is null until filled.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

import java.util.List;

/**
 * 电子发票（航空运输电子客票行程单）
 */
public class AirEleTicket {

    /**
     * 发票类型
     */
    private String invoiceType;

    /**
     * 国内国际标识：1国内，2国际，0未知
     */
    private String internationalFlag;

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 电子客票号码
     */
    private String electronicTicketNum;

    /**
     * 验证码
     */
    private String checkCode;

    /**
     * 提示信息
     */
    private String promptInformation;

    /**
     * 保险费
     */
    private String insurancePremium;

    /**
     * 销售网点代号
     */
    private String salesUnitCode;

    /**
     * 填开单位
     */
    private String fillingUnit;

    /**
     * 填开日期
     */
    private String issueDate;

    /**
     * 购买方名称
     */
    private String buyerName;

    /**
     * 购买方统一社会信用代码/纳税人识别号
     */
    private String unifiedSocialCreditCodeOfPurchaser;

    /**
     * 开票状态：0正常，3红冲
     */
    private String invoiceStatus;

    /**
     * 旅客姓名
     */
    private String customerName;

    /**
     * 有效身份证件号码
     */
    private String customerIdentityNum;

    /**
     * 签注
     */
    private String endorsement;

    /**
     * 出发地
     */
    private String placeOfDeparture;

    /**
     * 目的地
     */
    private String destination;

    /**
     * 票价
     */
    private String ticketPrice;

    /**
     * 燃油附加费
     */
    private String fuelSurcharge;

    /**
     * 增值税税率
     */
    private String taxRate;

    /**
     * 增值税税额
     */
    private String totalTaxAmount;

    /**
     * 民航发展基金
     */
    private String airportConstructionFee;

    /**
     * 其他税费
     */
    private String otherTotalTaxAmount;

    /**
     * 合计
     */
    private String totalAmount;

    /**
     * 航段明细
     */
    private List<AirEleTicketItem> item;

    /**
     * invoiceType is assigned only here and has no setter, so the ticket keeps the type it was
     * created with.
     */
    public AirEleTicket(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getInternationalFlag() {
        return internationalFlag;
    }

    /**
     * internationalFlag is both in DATA_KEYS and settable here. The field note gives 1 for
     * domestic, 2 for international and 0 for unknown, but the setter does not check the value.
     */
    public void setInternationalFlag(String internationalFlag) {
        this.internationalFlag = internationalFlag;
    }

    /**
     * invoiceNo has no setter; renaming it requires the same change to its entry in DATA_KEYS.
     */
    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getElectronicTicketNum() {
        return electronicTicketNum;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getPromptInformation() {
        return promptInformation;
    }

    public String getInsurancePremium() {
        return insurancePremium;
    }

    public String getSalesUnitCode() {
        return salesUnitCode;
    }

    public String getFillingUnit() {
        return fillingUnit;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getUnifiedSocialCreditCodeOfPurchaser() {
        return unifiedSocialCreditCodeOfPurchaser;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    /**
     * The field note gives "0" for normal and "3" for red-flushed (红冲); the setter stores any
     * string.
     */
    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerIdentityNum() {
        return customerIdentityNum;
    }

    public void setCustomerIdentityNum(String customerIdentityNum) {
        this.customerIdentityNum = customerIdentityNum;
    }

    public String getEndorsement() {
        return endorsement;
    }

    public void setEndorsement(String endorsement) {
        this.endorsement = endorsement;
    }

    /**
     * placeOfDeparture and destination have no setters and are named in DEPARTURE_KEYS and
     * DESTINATION_KEYS, which keep them apart from the main key list.
     */
    public String getPlaceOfDeparture() {
        return placeOfDeparture;
    }

    public String getDestination() {
        return destination;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public String getFuelSurcharge() {
        return fuelSurcharge;
    }

    public void setFuelSurcharge(String fuelSurcharge) {
        this.fuelSurcharge = fuelSurcharge;
    }

    public String getTaxRate() {
        return taxRate;
    }

    /**
     * taxRate and the other amount fields below are not in any key array, so this class's setters
     * are the only route it offers for filling them.
     */
    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public String getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public void setTotalTaxAmount(String totalTaxAmount) {
        this.totalTaxAmount = totalTaxAmount;
    }

    public String getAirportConstructionFee() {
        return airportConstructionFee;
    }

    public void setAirportConstructionFee(String airportConstructionFee) {
        this.airportConstructionFee = airportConstructionFee;
    }

    public String getOtherTotalTaxAmount() {
        return otherTotalTaxAmount;
    }

    public void setOtherTotalTaxAmount(String otherTotalTaxAmount) {
        this.otherTotalTaxAmount = otherTotalTaxAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<AirEleTicketItem> getItem() {
        return item;
    }

    /**
     * The given list is stored as is, not copied, so later changes to it show through getItem;
     * item stays null until set.
     */
    public void setItem(List<AirEleTicketItem> item) {
        this.item = item;
    }
}
