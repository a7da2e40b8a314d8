/*
 * Plain data holder for one railway e-ticket invoice. Every field is a String, the invoice type is
 * fixed at construction, and the other fields are null until a reader fills them. Station, train,
 * seat, date, tax rate, passenger and business fields have setters. invoiceNo, issueDate, the
 * amount fields, electronicTicketNum and the buyer fields expose only getters.
 */
package kd.imc.aws.ofd.util.model;

/**
 * 电子发票（铁路电子客票）
 */
public class TrainEleTicket {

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
    private String issueDate;

    /**
     * 出发站
     */
    private String stationGetOn;

    /**
     * 到达站
     */
    private String stationGetOff;

    /**
     * 车次
     */
    private String trainNum;

    /**
     * 出发站拼音
     */
    private String phonicsOfStationGetOn;

    /**
     * 到达站拼音
     */
    private String phonicsOfStationGetOff;

    /**
     * 乘车日期
     */
    private String invoiceDate;

    /**
     * 开车时间
     */
    private String trainTime;

    /**
     * 车厢
     */
    private String carriage;

    /**
     * 席位号
     */
    private String seatNo;

    /**
     * 席别
     */
    private String seat;

    /**
     * 票价
     */
    private String totalAmount;

    /**
     * 金额
     */
    private String invoiceAmount;

    /**
     * 税率
     */
    private String taxRate;

    /**
     * 税额
     */
    private String totalTaxAmount;

    /**
     * 身份证号码
     */
    private String customerIdentityNum;

    /**
     * 乘车人
     */
    private String passengerName;

    /**
     * 已退金额
     */
    private String amountRefunded;

    /**
     * 电子客票号
     */
    private String electronicTicketNum;

    /**
     * 业务类型：售/退
     */
    private String typeOfBusiness;

    /**
     * 购买方名称
     */
    private String buyerName;

    /**
     * 统一社会信用代码
     */
    private String buyerTaxNo;

    /**
     * invoiceType is assigned only here and has no setter, so a ticket keeps the type it was
     * created with.
     */
    public TrainEleTicket(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    /**
     * No setter is declared for invoiceNo, so none of this class's methods can change it after
     * construction.
     */
    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getStationGetOn() {
        return stationGetOn;
    }

    public void setStationGetOn(String stationGetOn) {
        this.stationGetOn = stationGetOn;
    }

    public String getStationGetOff() {
        return stationGetOff;
    }

    public void setStationGetOff(String stationGetOff) {
        this.stationGetOff = stationGetOff;
    }

    public String getTrainNum() {
        return trainNum;
    }

    public void setTrainNum(String trainNum) {
        this.trainNum = trainNum;
    }

    public String getPhonicsOfStationGetOn() {
        return phonicsOfStationGetOn;
    }

    public void setPhonicsOfStationGetOn(String phonicsOfStationGetOn) {
        this.phonicsOfStationGetOn = phonicsOfStationGetOn;
    }

    public String getPhonicsOfStationGetOff() {
        return phonicsOfStationGetOff;
    }

    public void setPhonicsOfStationGetOff(String phonicsOfStationGetOff) {
        this.phonicsOfStationGetOff = phonicsOfStationGetOff;
    }

    /**
     * invoiceDate holds the travel date (乘车日期) and is separate from issueDate, the billing date;
     * both are plain strings with no format check.
     */
    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getTrainTime() {
        return trainTime;
    }

    public void setTrainTime(String trainTime) {
        this.trainTime = trainTime;
    }

    public String getCarriage() {
        return carriage;
    }

    public void setCarriage(String carriage) {
        this.carriage = carriage;
    }

    public String getSeatNo() {
        return seatNo;
    }

    public void setSeatNo(String seatNo) {
        this.seatNo = seatNo;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    /**
     * totalAmount is the printed fare. invoiceAmount and totalTaxAmount are separate getter-only
     * values, and this class does no arithmetic tying them together.
     */
    public String getTotalAmount() {
        return totalAmount;
    }

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public String getTaxRate() {
        return taxRate;
    }

    /**
     * taxRate has a setter, so code that reads the ticket can replace the extracted value, for
     * example with a normalised rate.
     */
    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public String getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public String getCustomerIdentityNum() {
        return customerIdentityNum;
    }

    public void setCustomerIdentityNum(String customerIdentityNum) {
        this.customerIdentityNum = customerIdentityNum;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    /**
     * amountRefunded has only a getter, like the other amount fields apart from taxRate.
     */
    public String getAmountRefunded() {
        return amountRefunded;
    }

    public String getElectronicTicketNum() {
        return electronicTicketNum;
    }

    public String getTypeOfBusiness() {
        return typeOfBusiness;
    }

    /**
     * The field note lists 售 for a sale and 退 for a refund, but the setter stores any string as
     * given.
     */
    public void setTypeOfBusiness(String typeOfBusiness) {
        this.typeOfBusiness = typeOfBusiness;
    }

    public String getBuyerName() {
        return buyerName;
    }

    /**
     * buyerTaxNo is the buyer's unified social credit code and, like buyerName, has no setter.
     */
    public String getBuyerTaxNo() {
        return buyerTaxNo;
    }
}
