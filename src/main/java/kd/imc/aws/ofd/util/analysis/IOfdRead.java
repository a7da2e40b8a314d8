/*
 * Contract for readers that turn the per-page svg elements of a converted OFD into a result
 * JSONObject for a given invoice type.
 */
package kd.imc.aws.ofd.util.analysis;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.imc.rim.file.pdfanalysis.utils.analysis.digital.InvoiceTypeEnum;

import org.dom4j.Element;

/**
 * OFD发票读取接口：svgList 为 OfdConvertUtil 转出的各页 svg 元素
 */
public interface IOfdRead {

    JSONObject readData(List<Element> svgList, InvoiceTypeEnum invoiceTypeEnum);
}
