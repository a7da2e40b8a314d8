/*
 * Mutable holder for one flight segment of an air itinerary, kept in AirEleTicket's item list. It
 * has nine String fields, each with a getter and setter, and each is null until set.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

/**
 * 航空运输电子客票行程单航段
 */
public class AirEleTicketItem {

    /**
     * 承运人
     */
    private String carrier;

    /**
     * 航班号
     */
    private String flightNum;

    /**
     * 座位等级
     */
    private String seatGrade;

    /**
     * 日期
     */
    private String invoiceDate;

    /**
     * 时间
     */
    private String takePlaneTime;

    /**
     * 客票级别/客票类别
     */
    private String fareBasis;

    /**
     * 客票生效日期
     */
    private String effectiveDate;

    /**
     * 有效截止日期
     */
    private String expirationDate;

    /**
     * 免费行李
     */
    private String freeBaggageAllowance;

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getFlightNum() {
        return flightNum;
    }

    public void setFlightNum(String flightNum) {
        this.flightNum = flightNum;
    }

    public String getSeatGrade() {
        return seatGrade;
    }

    public void setSeatGrade(String seatGrade) {
        this.seatGrade = seatGrade;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    /**
     * invoiceDate is the segment's flight date, while takePlaneTime holds its departure time
     * separately; neither is parsed or checked.
     */
    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getTakePlaneTime() {
        return takePlaneTime;
    }

    public void setTakePlaneTime(String takePlaneTime) {
        this.takePlaneTime = takePlaneTime;
    }

    public String getFareBasis() {
        return fareBasis;
    }

    /**
     * fareBasis holds the fare level or class (客票级别/客票类别) as printed.
     */
    public void setFareBasis(String fareBasis) {
        this.fareBasis = fareBasis;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    /**
     * effectiveDate and expirationDate are stored as given; nothing here compares them or checks
     * their order.
     */
    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getFreeBaggageAllowance() {
        return freeBaggageAllowance;
    }

    /**
     * freeBaggageAllowance keeps the printed allowance text, units included.
     */
    public void setFreeBaggageAllowance(String freeBaggageAllowance) {
        this.freeBaggageAllowance = freeBaggageAllowance;
    }
}
