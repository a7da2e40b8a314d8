/*
 * Carries the recognised fields of a motor-vehicle or used-car sales invoice as plain strings,
 * amounts and rates included, so no number parsing or rounding happens here. The constructor sets
 * only invoiceType, and only invoiceDate and taxRate have setters. Every other field has just a
 * getter, so whatever fills those fields must write the private fields without a setter;
 * ReflectUtil in this package can do that by field name. Some printed items have two fields, one
 * of them marked for used cars, so anyone reading the model or the vehicle code must look at both
 * fields of the pair.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

/**
 * 机动车销售统一发票、二手车销售统一发票识别结果，字段名与 CarTicketConstants 的命名分组一致
 */
public class EleCarInvoice {

    /**
     * 发票类型
     */
    private String invoiceType;

    /**
     * 发票号码
     */
    private String invoiceNo;

    /**
     * 开票日期
     */
    private String invoiceDate;

    /**
     * 购买方名称
     */
    private String buyerName;

    /**
     * 购买方统一社会信用代码/纳税人识别号/身份证号码
     */
    private String buyerTaxNo;

    /**
     * 买方住址
     */
    private String buyerAddr;

    /**
     * 买方电话
     */
    private String buyerTelNum;

    /**
     * 销货单位/卖方名称
     */
    private String salerName;

    /**
     * 销方纳税人识别号
     */
    private String salerTaxNo;

    /**
     * 销方地址
     */
    private String salerAddr;

    /**
     * 销方电话
     */
    private String salerTelNum;

    /**
     * 销方开户银行
     */
    private String salerBankName;

    /**
     * 销方账号
     */
    private String salerBankAccNum;

    /**
     * 车辆类型
     */
    private String vehicleType;

    /**
     * 厂牌型号
     */
    private String brandModel;

    /**
     * 厂牌型号（二手车）
     */
    private String bandModel;

    /**
     * 产地
     */
    private String producingArea;

    /**
     * 合格证号
     */
    private String certificateNum;

    /**
     * 进口证明书号
     */
    private String importCertificate;

    /**
     * 商检单号
     */
    private String commodityInspectionNum;

    /**
     * 发动机号码
     */
    private String engineNum;

    /**
     * 车辆识别代号/车架号码
     */
    private String vehicleIdentificationCode;

    /**
     * 车辆识别代号/车架号码（二手车）
     */
    private String vehicleIdentificationNo;

    /**
     * 车牌照号
     */
    private String licensePlateNumber;

    /**
     * 登记证号
     */
    private String registrationNumber;

    /**
     * 转入地车辆管理所名称
     */
    private String vehicleManagementName;

    /**
     * 不含税价
     */
    private String invoiceAmount;

    /**
     * 增值税税率或征收率
     */
    private String taxRate;

    /**
     * 增值税税额
     */
    private String totalTaxAmount;

    /**
     * 价税合计/车价合计
     */
    private String totalAmount;

    /**
     * 主管税务机关
     */
    private String taxAuthorityName;

    /**
     * 主管税务机关代码
     */
    private String taxAuthorityCode;

    /**
     * 完税凭证号码
     */
    private String overTaxCode;

    /**
     * 吨位
     */
    private String totalTon;

    /**
     * 限乘人数
     */
    private String limitePeople;

    /**
     * 经营、拍卖单位
     */
    private String auctionName;

    /**
     * 经营、拍卖单位地址
     */
    private String auctionAddress;

    /**
     * 经营、拍卖单位纳税人识别号
     */
    private String auctionTaxpayerId;

    /**
     * 经营、拍卖单位开户银行、账号
     */
    private String auctionBankAccount;

    /**
     * 经营、拍卖单位电话
     */
    private String auctionPhoneNumber;

    /**
     * 二手车市场
     */
    private String marketName;

    /**
     * 二手车市场地址
     */
    private String marketAddress;

    /**
     * 二手车市场纳税人识别号
     */
    private String marketTaxpayerId;

    /**
     * 二手车市场开户银行、账号
     */
    private String marketBankAccount;

    /**
     * 二手车市场电话
     */
    private String marketPhoneNumber;

    /**
     * 开票人
     */
    private String drawer;

    /**
     * 备注
     */
    private String remark;

    /**
     * invoiceType is the only value taken at construction and has no setter, so it cannot change
     * afterwards.
     */
    public EleCarInvoice(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    /**
     * invoiceNo has no setter, so it stays null unless something writes the field directly.
     */
    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    /**
     * This is one of only two setters in the class; the date is stored exactly as given, with no
     * format check or conversion.
     */
    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public String getBuyerTaxNo() {
        return buyerTaxNo;
    }

    public String getBuyerAddr() {
        return buyerAddr;
    }

    public String getBuyerTelNum() {
        return buyerTelNum;
    }

    public String getSalerName() {
        return salerName;
    }

    public String getSalerTaxNo() {
        return salerTaxNo;
    }

    public String getSalerAddr() {
        return salerAddr;
    }

    public String getSalerTelNum() {
        return salerTelNum;
    }

    public String getSalerBankName() {
        return salerBankName;
    }

    public String getSalerBankAccNum() {
        return salerBankAccNum;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    /**
     * brandModel and bandModel are separate fields for the same printed label, so a consumer must
     * check both because only one may be filled.
     */
    public String getBrandModel() {
        return brandModel;
    }

    public String getBandModel() {
        return bandModel;
    }

    public String getProducingArea() {
        return producingArea;
    }

    public String getCertificateNum() {
        return certificateNum;
    }

    public String getImportCertificate() {
        return importCertificate;
    }

    public String getCommodityInspectionNum() {
        return commodityInspectionNum;
    }

    public String getEngineNum() {
        return engineNum;
    }

    /**
     * This pairs with getVehicleIdentificationNo the same way brandModel pairs with bandModel: two
     * fields, and the second is the used-car variant of the label.
     */
    public String getVehicleIdentificationCode() {
        return vehicleIdentificationCode;
    }

    public String getVehicleIdentificationNo() {
        return vehicleIdentificationNo;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getVehicleManagementName() {
        return vehicleManagementName;
    }

    /**
     * invoiceAmount, totalTaxAmount and totalAmount are kept as printed text, so nothing here
     * checks that the price plus the tax equals the total.
     */
    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public String getTaxRate() {
        return taxRate;
    }

    /**
     * Stores the rate text exactly as passed, percent sign or not, without converting it to a
     * number.
     */
    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public String getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getTaxAuthorityName() {
        return taxAuthorityName;
    }

    public String getTaxAuthorityCode() {
        return taxAuthorityCode;
    }

    public String getOverTaxCode() {
        return overTaxCode;
    }

    public String getTotalTon() {
        return totalTon;
    }

    /**
     * limitePeople is spelled as it stands, so anything that looks fields up by name must use this
     * exact spelling.
     */
    public String getLimitePeople() {
        return limitePeople;
    }

    /**
     * The auction fields and the market fields form two parallel groups of five (name, address,
     * taxpayer id, bank account and phone), each with its own getters.
     */
    public String getAuctionName() {
        return auctionName;
    }

    public String getAuctionAddress() {
        return auctionAddress;
    }

    public String getAuctionTaxpayerId() {
        return auctionTaxpayerId;
    }

    public String getAuctionBankAccount() {
        return auctionBankAccount;
    }

    public String getAuctionPhoneNumber() {
        return auctionPhoneNumber;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getMarketAddress() {
        return marketAddress;
    }

    public String getMarketTaxpayerId() {
        return marketTaxpayerId;
    }

    public String getMarketBankAccount() {
        return marketBankAccount;
    }

    public String getMarketPhoneNumber() {
        return marketPhoneNumber;
    }

    public String getDrawer() {
        return drawer;
    }

    /**
     * Like most fields, remark has no setter, so code that uses only the public methods can read
     * this object but not change it.
     */
    public String getRemark() {
        return remark;
    }
}
