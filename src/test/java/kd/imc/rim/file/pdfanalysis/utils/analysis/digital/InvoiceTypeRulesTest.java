/*
 * Checks the lookup rules of the invoice enums. InvoiceTypeEnum.getByDesc finds a type from a
 * title even inside a longer line, and SpecialCodeEnum.getByDesc names the anchor a text line
 * stands for. ZeroTaxRateFlagEnum matches zero-rate labels only on their whole text. Code round
 * trips are checked for every InvoiceTypeEnum constant.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import kd.imc.rim.file.service.einvoicepdf.enums.ZeroTaxRateFlagEnum;

import org.junit.jupiter.api.Test;

class InvoiceTypeRulesTest {

    @Test
    void titlesFindTheirTypeInsideALineAndCodesRoundTrip() {
        // The title is found even when the invoice number follows on the same line.
        assertEquals(InvoiceTypeEnum.DIGITAL_ELE_INVOICE_ORDINARY, InvoiceTypeEnum.getByDesc("电子发票(普通发票)发票号码:24112000000012345678"));
        assertEquals(InvoiceTypeEnum.DIGITAL_ELE_INVOICE_SPECIAL, InvoiceTypeEnum.getByDesc("电子发票(增值税专用发票)"));
        assertEquals(InvoiceTypeEnum.DIGITAL_ELE_AIR_TRANSPORT_TICKET_ITINERARY, InvoiceTypeEnum.getByDesc("电子发票(航空运输电子客票行程单)"));
        assertEquals(InvoiceTypeEnum.DIGITAL_ELE_RAILWAY_TICKET, InvoiceTypeEnum.getByDesc("电子发票(铁路电子客票)"));
        assertEquals(InvoiceTypeEnum.DIGITAL_ELE_CAR_VEHICLE, InvoiceTypeEnum.getByDesc("机动车销售统一发票"));
        assertEquals(InvoiceTypeEnum.DIGITAL_ELE_USER_CAR, InvoiceTypeEnum.getByDesc("二手车销售统一发票"));
        // A regional prefix before the title still gives the VAT electronic ordinary type.
        assertEquals(InvoiceTypeEnum.VAT_ELE_INVOICE_ORDINARY, InvoiceTypeEnum.getByDesc("北京增值税电子普通发票"));
        // A section heading is not a title and gives null.
        assertNull(InvoiceTypeEnum.getByDesc("购买方信息"));
        // getByCode inverts getCode for each constant, which also means codes are unique. No code
        // may contain an underscore.
        for (InvoiceTypeEnum type : InvoiceTypeEnum.values()) {
            assertEquals(type, InvoiceTypeEnum.getByCode(type.getCode()));
            assertFalse(type.getCode().contains("_"));
        }
        // 通行费发票与普通数电票在外部编码中同为普通发票
        assertEquals(kd.imc.rim.file.service.einvoicepdf.enums.InvoiceTypeEnum.ORDINARY_INVOICE,
                kd.imc.rim.file.service.einvoicepdf.enums.InvoiceTypeEnum.getInvoiceTypeByValue(
                        InvoiceTypeEnum.DIGITAL_ELE_INVOICE_ORDINARY_TOLL.getCode()));
    }

    @Test
    void lineAnchorsLandOnTheirLines() {
        // The grand-total line with the amount in words and figures maps to TOTAL_AMOUNT.
        assertEquals(SpecialCodeEnum.TOTAL_AMOUNT, SpecialCodeEnum.getByDesc("价税合计(大写)壹佰壹拾叁圆整(小写)¥113.00"));
        // 合计 and 小计 lines map to different anchors, so a subtotal is not taken for the combined
        // total.
        assertEquals(SpecialCodeEnum.COMBINE_TOTAL, SpecialCodeEnum.getByDesc("合计¥100.00¥13.00"));
        assertEquals(SpecialCodeEnum.SUB_TOTAL, SpecialCodeEnum.getByDesc("小计¥100.00¥13.00"));
        // A line holding both the machine number and the invoice date maps to MACHINE_NO, not
        // INVOICE_DATE.
        assertEquals(SpecialCodeEnum.MACHINE_NO, SpecialCodeEnum.getByDesc("机器编号:499099774370开票日期:2020年01月02日"));
        assertEquals(SpecialCodeEnum.INVOICE_DATE, SpecialCodeEnum.getByDesc("开票日期:2024年03月15日"));
        // The item table header maps to TAX_RATE.
        assertEquals(SpecialCodeEnum.TAX_RATE, SpecialCodeEnum.getByDesc("项目名称规格型号单位数量单价金额税率/征收率税额"));
        assertEquals(SpecialCodeEnum.BANK_ACCOUNT, SpecialCodeEnum.getByDesc("方开户行及账号:工商银行 6222"));
        // An item row that has 合计 later in its text is not a total line.
        assertNull(SpecialCodeEnum.getByDesc("*信息技术服务*软件开发服务合计金额"));
    }

    @Test
    void zeroRateLabelsMatchWholeText() {
        assertEquals(ZeroTaxRateFlagEnum.DUTY_FREE, ZeroTaxRateFlagEnum.getZeroTaxRateFlagByMsg("免税"));
        assertEquals(ZeroTaxRateFlagEnum.NO_TAX, ZeroTaxRateFlagEnum.getZeroTaxRateFlagByMsg("不征税"));
        // Only the exact text matches: a percentage, and a longer label that contains 免税, both
        // give null.
        assertNull(ZeroTaxRateFlagEnum.getZeroTaxRateFlagByMsg("0%"));
        assertNull(ZeroTaxRateFlagEnum.getZeroTaxRateFlagByMsg("免税项目"));
    }
}
