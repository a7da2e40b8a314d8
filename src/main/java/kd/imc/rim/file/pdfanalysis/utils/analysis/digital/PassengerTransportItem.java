/*
 * Holds one passenger transport detail row as seven plain strings: traveller, ID card number,
 * travel date, departure and arrival places, seat class and conveyance type. Each field starts
 * null and changes only through its setter, with nothing trimmed or checked. A VatInvoice keeps
 * these rows in its passenger transport list.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

/**
 * 旅客运输服务明细
 */
public class PassengerTransportItem {

    /**
     * 出行人
     */
    private String traveler;

    /**
     * 有效身份证件号
     */
    private String cardNo;

    /**
     * 出行日期
     */
    private String travelDate;

    /**
     * 出发地
     */
    private String startPlace;

    /**
     * 到达地
     */
    private String endPlace;

    /**
     * 等级
     */
    private String seatClass;

    /**
     * 交通工具类型
     */
    private String transportType;

    public String getTraveler() {
        return traveler;
    }

    public void setTraveler(String traveler) {
        this.traveler = traveler;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * travelDate is kept as the printed text; no date parsing happens here.
     */
    public String getTravelDate() {
        return travelDate;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public void setEndPlace(String endPlace) {
        this.endPlace = endPlace;
    }

    public String getSeatClass() {
        return seatClass;
    }

    public void setSeatClass(String seatClass) {
        this.seatClass = seatClass;
    }

    public String getTransportType() {
        return transportType;
    }

    public void setTransportType(String transportType) {
        this.transportType = transportType;
    }
}
