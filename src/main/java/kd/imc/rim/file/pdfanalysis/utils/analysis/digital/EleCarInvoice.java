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

    public EleCarInvoice() {
    }

    public EleCarInvoice(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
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

    public String getBuyerAddr() {
        return buyerAddr;
    }

    public void setBuyerAddr(String buyerAddr) {
        this.buyerAddr = buyerAddr;
    }

    public String getBuyerTelNum() {
        return buyerTelNum;
    }

    public void setBuyerTelNum(String buyerTelNum) {
        this.buyerTelNum = buyerTelNum;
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

    public String getSalerAddr() {
        return salerAddr;
    }

    public void setSalerAddr(String salerAddr) {
        this.salerAddr = salerAddr;
    }

    public String getSalerTelNum() {
        return salerTelNum;
    }

    public void setSalerTelNum(String salerTelNum) {
        this.salerTelNum = salerTelNum;
    }

    public String getSalerBankName() {
        return salerBankName;
    }

    public void setSalerBankName(String salerBankName) {
        this.salerBankName = salerBankName;
    }

    public String getSalerBankAccNum() {
        return salerBankAccNum;
    }

    public void setSalerBankAccNum(String salerBankAccNum) {
        this.salerBankAccNum = salerBankAccNum;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getBrandModel() {
        return brandModel;
    }

    public void setBrandModel(String brandModel) {
        this.brandModel = brandModel;
    }

    public String getBandModel() {
        return bandModel;
    }

    public void setBandModel(String bandModel) {
        this.bandModel = bandModel;
    }

    public String getProducingArea() {
        return producingArea;
    }

    public void setProducingArea(String producingArea) {
        this.producingArea = producingArea;
    }

    public String getCertificateNum() {
        return certificateNum;
    }

    public void setCertificateNum(String certificateNum) {
        this.certificateNum = certificateNum;
    }

    public String getImportCertificate() {
        return importCertificate;
    }

    public void setImportCertificate(String importCertificate) {
        this.importCertificate = importCertificate;
    }

    public String getCommodityInspectionNum() {
        return commodityInspectionNum;
    }

    public void setCommodityInspectionNum(String commodityInspectionNum) {
        this.commodityInspectionNum = commodityInspectionNum;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }

    public String getVehicleIdentificationCode() {
        return vehicleIdentificationCode;
    }

    public void setVehicleIdentificationCode(String vehicleIdentificationCode) {
        this.vehicleIdentificationCode = vehicleIdentificationCode;
    }

    public String getVehicleIdentificationNo() {
        return vehicleIdentificationNo;
    }

    public void setVehicleIdentificationNo(String vehicleIdentificationNo) {
        this.vehicleIdentificationNo = vehicleIdentificationNo;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public String getVehicleManagementName() {
        return vehicleManagementName;
    }

    public void setVehicleManagementName(String vehicleManagementName) {
        this.vehicleManagementName = vehicleManagementName;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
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

    public String getTaxAuthorityName() {
        return taxAuthorityName;
    }

    public void setTaxAuthorityName(String taxAuthorityName) {
        this.taxAuthorityName = taxAuthorityName;
    }

    public String getTaxAuthorityCode() {
        return taxAuthorityCode;
    }

    public void setTaxAuthorityCode(String taxAuthorityCode) {
        this.taxAuthorityCode = taxAuthorityCode;
    }

    public String getOverTaxCode() {
        return overTaxCode;
    }

    public void setOverTaxCode(String overTaxCode) {
        this.overTaxCode = overTaxCode;
    }

    public String getTotalTon() {
        return totalTon;
    }

    public void setTotalTon(String totalTon) {
        this.totalTon = totalTon;
    }

    public String getLimitePeople() {
        return limitePeople;
    }

    public void setLimitePeople(String limitePeople) {
        this.limitePeople = limitePeople;
    }

    public String getAuctionName() {
        return auctionName;
    }

    public void setAuctionName(String auctionName) {
        this.auctionName = auctionName;
    }

    public String getAuctionAddress() {
        return auctionAddress;
    }

    public void setAuctionAddress(String auctionAddress) {
        this.auctionAddress = auctionAddress;
    }

    public String getAuctionTaxpayerId() {
        return auctionTaxpayerId;
    }

    public void setAuctionTaxpayerId(String auctionTaxpayerId) {
        this.auctionTaxpayerId = auctionTaxpayerId;
    }

    public String getAuctionBankAccount() {
        return auctionBankAccount;
    }

    public void setAuctionBankAccount(String auctionBankAccount) {
        this.auctionBankAccount = auctionBankAccount;
    }

    public String getAuctionPhoneNumber() {
        return auctionPhoneNumber;
    }

    public void setAuctionPhoneNumber(String auctionPhoneNumber) {
        this.auctionPhoneNumber = auctionPhoneNumber;
    }

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getMarketAddress() {
        return marketAddress;
    }

    public void setMarketAddress(String marketAddress) {
        this.marketAddress = marketAddress;
    }

    public String getMarketTaxpayerId() {
        return marketTaxpayerId;
    }

    public void setMarketTaxpayerId(String marketTaxpayerId) {
        this.marketTaxpayerId = marketTaxpayerId;
    }

    public String getMarketBankAccount() {
        return marketBankAccount;
    }

    public void setMarketBankAccount(String marketBankAccount) {
        this.marketBankAccount = marketBankAccount;
    }

    public String getMarketPhoneNumber() {
        return marketPhoneNumber;
    }

    public void setMarketPhoneNumber(String marketPhoneNumber) {
        this.marketPhoneNumber = marketPhoneNumber;
    }

    public String getDrawer() {
        return drawer;
    }

    public void setDrawer(String drawer) {
        this.drawer = drawer;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
