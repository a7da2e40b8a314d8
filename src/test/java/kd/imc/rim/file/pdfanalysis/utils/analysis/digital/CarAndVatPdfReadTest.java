/*
 * Runs the motor-vehicle and ordinary VAT layouts through PdfReadUtil.read instead of the OFD
 * reader. It expects the same type codes and the same JSON strings the OFD tests use, so both
 * readers must give identical invoices for these layouts.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONObject;

import kd.imc.testdoc.CarLayouts;
import kd.imc.testdoc.VatInvoiceLayout;

import org.junit.jupiter.api.Test;

public class CarAndVatPdfReadTest {

    @Test
    public void motorVehicle() {
        // The flag false gives a single invoice object. With true, invoice holds a list, as the
        // consecutive-invoice test shows.
        JSONObject result = PdfReadUtil.read(CarLayouts.vehicle().toPdf(), false);
        assertEquals("5", result.getString("type"));
        assertEquals(CarLayouts.VEHICLE_JSON, JSONObject.toJSONString(result.get("invoice")));
    }

    @Test
    public void vatEleOrdinary() {
        JSONObject result = PdfReadUtil.read(VatInvoiceLayout.ordinary().toPdf(), false);
        assertEquals("1", result.getString("type"));
        assertEquals(VatInvoiceLayout.JSON, JSONObject.toJSONString(result.get("invoice")));
    }
}
