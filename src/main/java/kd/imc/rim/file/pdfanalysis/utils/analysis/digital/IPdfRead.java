/*
 * Defines the contract for per-type PDF readers: read returns one invoice inside a JSON object,
 * and readArray by default reuses read and wraps that invoice in a list.
 */
package kd.imc.rim.file.pdfanalysis.utils.analysis.digital;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * PDF发票读取接口
 */
public interface IPdfRead {

    /**
     * 整个文档作为一张发票读取
     */
    JSONObject read(PDDocument document, InvoiceTypeEnum invoiceType);

    /**
     * 文档中连续的多张发票读取，invoice 为发票列表；无多票形式的读取返回 read 的发票组成的单元素列表
     */
    default JSONObject readArray(PDDocument document, InvoiceTypeEnum invoiceType) {
        JSONObject result = read(document, invoiceType);
        // A null invoice is left as it is instead of becoming a list that holds null.
        if (result.get("invoice") != null) {
            result.put("invoice", Collections.singletonList(result.get("invoice")));
        }
        return result;
    }
}
