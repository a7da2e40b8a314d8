/*
 * Holds one cargo transport detail row as five independent strings: conveyance kind, plate number,
 * departure and arrival places, and goods name. There is no logic: every field starts null and
 * changes only through its setter, with no trimming or checks. A VatInvoice carries these rows in
 * its cargo transport list.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

/**
 * 货物运输服务明细
 */
public class CargoTransportItem {

    /**
     * 运输工具种类
     */
    private String transportType;

    /**
     * 运输工具牌号
     */
    private String licensePlate;

    /**
     * 起运地
     */
    private String startPlace;

    /**
     * 到达地
     */
    private String endPlace;

    /**
     * 运输货物名称
     */
    private String transportGoods;

    /**
     * Getters return exactly what was last set, so a field no reader filled shows null.
     */
    public String getTransportType() {
        return transportType;
    }

    public void setTransportType(String transportType) {
        this.transportType = transportType;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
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

    public String getTransportGoods() {
        return transportGoods;
    }

    public void setTransportGoods(String transportGoods) {
        this.transportGoods = transportGoods;
    }
}
