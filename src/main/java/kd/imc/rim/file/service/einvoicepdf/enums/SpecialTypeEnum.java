/*
 * Lists industry types, each with a two-digit code, a Chinese label and an identification group.
 * Most share "common", while construction, the two real-estate types and toll carry their own
 * groups. Codes jump from 18 to 24. The lookups take a code or a label, and isAcquisition checks
 * whether a code is one of the purchase types.
 */
package kd.imc.rim.file.service.einvoicepdf.enums;

/**
 * 行业类型
 */
public enum SpecialTypeEnum {
    REFINED_OIL("01", "成品油", "common"),
    RARE_EARTH("02", "稀土", "common"),

    CONSTRUCTION_SERVICE("03", "建筑服务", "construction"),

    CARGO_TRANSPORT_SERVICE("04", "货物运输服务", "common"),

    SALE_OF_REAL_ESTATE("05", "不动产销售", "estate"),
    REAL_ESTATE_OPERATING_LEASE("06", "不动产经营租赁服务", "estate"),

    COLLECT_VEHICLE_AND_SHIP_TAXES("07", "代收车船税", "common"),
    TOLL("08", "通行费", "toll"),
    PASSENGER_TRANSPORT("09", "旅客运输服务", "common"),
    MEDICAL_SERVICES_HOSPITAL("10", "医疗服务（住院）", "common"),
    MEDICAL_SERVICES_OUTPATIENT("11", "医疗服务（门诊）", "common"),

    SELF_PRODUCED_AGRICULTURAL_PRODUCTS_FOR_SALE("12", "自产农产品销售", "common"),
    TRACTORS_AND_COMBINE_HARVESTERS("13", "拖拉机和联合收割机", "common"),
    MOTOR_VEHICLE("14", "机动车", "common"),
    USED_CAR("15", "二手车", "common"),
    PURCHASE_OF_AGRICULTURAL_PRODUCTS("16", "农产品收购", "common"),

    PHOTOVOLTAIC_ACQUISITION("17", "光伏收购", "common"),
    CIGARETTE("18", "卷烟", "common"),

    SCRAP_PRODUCT_ACQUISITION("24", "报废产品收购", "common");

    SpecialTypeEnum(String value, String msg, String identification) {
        this.value = value;
        this.msg = msg;
        this.identification = identification;
    }

    private final String value;
    private final String msg;

    private final String identification;

    public String getMsg() {
        return msg;
    }

    public String getValue() {
        return value;
    }

    public String getIdentification() {
        return identification;
    }

    /**
     * Exact match on the code; null or an unknown code returns null.
     */
    public static SpecialTypeEnum getSpecialTypeByValue(String value) {
        for (SpecialTypeEnum specialTypeEnum : values()) {
            if (specialTypeEnum.value.equals(value)) {
                return specialTypeEnum;
            }
        }
        return null;
    }

    /**
     * Substring match in declaration order: for example, "医疗服务（门诊）费" contains the label of
     * MEDICAL_SERVICES_OUTPATIENT and returns it. Text holding two labels gets the earlier
     * constant, no match gives null, and a null msg throws NullPointerException.
     */
    public static SpecialTypeEnum getSpecialTypeByContainValue(String msg) {
        for (SpecialTypeEnum specialTypeEnum : values()) {
            if (msg.contains(specialTypeEnum.getMsg())) {
                return specialTypeEnum;
            }
        }
        return null;
    }


    /**
     * True only for codes "16", "17" and "24"; null or any other code gives false.
     */
    public static boolean isAcquisition(String value) {
        return PURCHASE_OF_AGRICULTURAL_PRODUCTS.getValue().equals(value)
                || PHOTOVOLTAIC_ACQUISITION.getValue().equals(value)
                || SCRAP_PRODUCT_ACQUISITION.getValue().equals(value);
    }

}
