/*
 * Holds the request paths of the conversion service, used for storing and reading generated SWF
 * and PDF paths.
 */
package com.selrolin.oatos.file;

public interface ConverterUrl {

    String updateSwfPath = "/pub/conv/updateSwfPath"; //SWF路径更新
    String updatePdfPath = "/pub/conv/updatePdfPath"; //Pdf路径更新
    String getSwfPath = "/pub/conv/getSwfPath"; //获取SWF图片路径
    String getPdfPath = "/pub/conv/getPdfPath"; //获取Pdf文件路径

}
