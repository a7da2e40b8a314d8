/*
 * Field names for reading an air itinerary. Each name must equal a named group in its regex, and
 * each is also a field of AirEleTicket.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

/**
 * 航空运输电子客票行程单识别的字段名，须与正则的命名分组一致
 */
public class AirEleTicketConstants {

    public static final String[] DATA_KEYS = {"internationalFlag", "invoiceNo", "electronicTicketNum", "checkCode",
            "promptInformation", "insurancePremium", "salesUnitCode", "fillingUnit", "issueDate", "buyerName",
            "unifiedSocialCreditCodeOfPurchaser", "invoiceStatus"};

    /**
     * Single-key arrays kept apart from DATA_KEYS, so departure and destination can be matched by
     * their own patterns.
     */
    public static final String[] DEPARTURE_KEYS = {"placeOfDeparture"};

    public static final String[] DESTINATION_KEYS = {"destination"};
}
