/*
 * Accumulates what the invoice readers recognise: header data, buyer and seller, amounts,
 * signatories, remark and three kinds of detail list, all held as strings or lists. invoiceType
 * comes from the constructor but, unlike in EleCarInvoice, can be replaced later. invoiceCode,
 * invoiceNo, machineNo, checkCode, payee, reviewer and drawer have getters only, so whatever fills
 * them writes the private fields without a setter. Lists are stored by reference, so a reader can
 * keep adding to a list after handing it over.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

import java.util.List;

/**
 * 发票识别结果：票面信息、购销方、金额及明细
 */
public class VatInvoice {

    /**
     * 发票类型
     */
    private String invoiceType;

    /**
     * 特殊票种
     */
    private String specialType;

    /**
     * 特殊票种名称
     */
    private String specialTypeMarkName;

    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 开票日期
     */
    private String invoiceDate;

    /**
     * 机器编号
     */
    private String machineNo;

    /**
     * 校验码
     */
    private String checkCode;

    /**
     * 购方名称
     */
    private String buyerName;

    /**
     * 购方税号
     */
    private String buyerTaxNo;

    /**
     * 购方地址电话
     */
    private String buyerAddressPhone;

    /**
     * 购方开户行及账号
     */
    private String buyerAccount;

    /**
     * 销方名称
     */
    private String salerName;

    /**
     * 销方税号
     */
    private String salerTaxNo;

    /**
     * 销方地址电话
     */
    private String salerAddressPhone;

    /**
     * 销方开户行及账号
     */
    private String salerAccount;

    /**
     * 不含税金额
     */
    private String invoiceAmount;

    /**
     * 税额
     */
    private String totalTaxAmount;

    /**
     * 价税合计
     */
    private String totalAmount;

    /**
     * 收款人
     */
    private String payee;

    /**
     * 复核
     */
    private String reviewer;

    /**
     * 开票人
     */
    private String drawer;

    /**
     * 备注
     */
    private String remark;

    /**
     * 明细
     */
    private List<VatInvoiceItem> item;

    /**
     * 旅客运输明细
     */
    private List<PassengerTransportItem> passengerTransportItems;

    /**
     * 货物运输明细
     */
    private List<CargoTransportItem> cargoTransportItems;

    /**
     * invoiceType is the only value set here; every other field, the detail lists included, starts
     * null rather than empty.
     */
    public VatInvoice(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    /**
     * Lets a reader retype an invoice once its content is known, as InvoiceTypeEnum describes for
     * the toll type code.
     */
    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getSpecialType() {
        return specialType;
    }

    /**
     * specialType and specialTypeMarkName are set independently; nothing here keeps the code and
     * its name in step.
     */
    public void setSpecialType(String specialType) {
        this.specialType = specialType;
    }

    public String getSpecialTypeMarkName() {
        return specialTypeMarkName;
    }

    public void setSpecialTypeMarkName(String specialTypeMarkName) {
        this.specialTypeMarkName = specialTypeMarkName;
    }

    public String getInvoiceCode() {
        return invoiceCode;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    /**
     * The date is stored as given; no format check or parsing happens here.
     */
    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getMachineNo() {
        return machineNo;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getBuyerTaxNo() {
        return buyerTaxNo;
    }

    public void setBuyerTaxNo(String buyerTaxNo) {
        this.buyerTaxNo = buyerTaxNo;
    }

    public String getBuyerAddressPhone() {
        return buyerAddressPhone;
    }

    public void setBuyerAddressPhone(String buyerAddressPhone) {
        this.buyerAddressPhone = buyerAddressPhone;
    }

    public String getBuyerAccount() {
        return buyerAccount;
    }

    public void setBuyerAccount(String buyerAccount) {
        this.buyerAccount = buyerAccount;
    }

    public String getSalerName() {
        return salerName;
    }

    public void setSalerName(String salerName) {
        this.salerName = salerName;
    }

    public String getSalerTaxNo() {
        return salerTaxNo;
    }

    public void setSalerTaxNo(String salerTaxNo) {
        this.salerTaxNo = salerTaxNo;
    }

    public String getSalerAddressPhone() {
        return salerAddressPhone;
    }

    public void setSalerAddressPhone(String salerAddressPhone) {
        this.salerAddressPhone = salerAddressPhone;
    }

    public String getSalerAccount() {
        return salerAccount;
    }

    public void setSalerAccount(String salerAccount) {
        this.salerAccount = salerAccount;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    /**
     * invoiceAmount, totalTaxAmount and totalAmount are independent strings, so nothing checks
     * that amount plus tax equals the total.
     */
    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public void setTotalTaxAmount(String totalTaxAmount) {
        this.totalTaxAmount = totalTaxAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPayee() {
        return payee;
    }

    public String getReviewer() {
        return reviewer;
    }

    public String getDrawer() {
        return drawer;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * remark is overwritten as a whole, so multi-line remark text must be joined by the caller
     * before it is set.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<VatInvoiceItem> getItem() {
        return item;
    }

    /**
     * Keeps the caller's own list rather than a copy, and the getter hands back that same list, so
     * later changes on either side show up here.
     */
    public void setItem(List<VatInvoiceItem> item) {
        this.item = item;
    }

    /**
     * The passenger and cargo lists are separate from item: filling one leaves the others
     * untouched, and each stays null until it is set.
     */
    public List<PassengerTransportItem> getPassengerTransportItems() {
        return passengerTransportItems;
    }

    public void setPassengerTransportItems(List<PassengerTransportItem> passengerTransportItems) {
        this.passengerTransportItems = passengerTransportItems;
    }

    public List<CargoTransportItem> getCargoTransportItems() {
        return cargoTransportItems;
    }

    public void setCargoTransportItems(List<CargoTransportItem> cargoTransportItems) {
        this.cargoTransportItems = cargoTransportItems;
    }

    /**
     * 数电票购方名称（可能跨多行拼接），即发票的购方名称
     */
    public void setMoreBuyerName(String moreBuyerName) {
        // Writes the same buyerName field as setBuyerName, so whichever of the two runs last
        // decides the name.
        this.buyerName = moreBuyerName;
    }

    /**
     * 数电票销方名称（可能跨多行拼接），即发票的销方名称
     */
    public void setMoreSalerName(String moreSalerName) {
        // Works like setMoreBuyerName but for the seller: it shares salerName with setSalerName,
        // and the last call wins.
        this.salerName = moreSalerName;
    }

}
